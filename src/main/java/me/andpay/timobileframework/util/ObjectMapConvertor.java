/*
 * Turns a bean into a string map by calling its public no-argument get and is methods through
 * reflection.
 */
package me.andpay.timobileframework.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ObjectMapConvertor {

	/**
	 * The bean's non-null getter values as strings, keyed by property name; null gives an empty
	 * map.
	 */
	public static Map<String, String> describe(Object bean) {
		Map<String, String> map = new HashMap<String, String>();
		if (bean == null) {
			return map;
		}
		for (Method method : bean.getClass().getMethods()) {
			String name = method.getName();
			// Skipping Object's methods keeps getClass out of the map as a class property.
			if (method.getParameterTypes().length != 0 || method.getDeclaringClass() == Object.class) {
				continue;
			}
			String property;
			// A bare get or is has no property name, so it is skipped; getName gives name.
			if (name.startsWith("get") && name.length() > 3) {
				property = name.substring(3);
			} else if (name.startsWith("is") && name.length() > 2) {
				property = name.substring(2);
			} else {
				continue;
			}
			try {
				Object value = method.invoke(bean);
				if (value != null) {
					map.put(Character.toLowerCase(property.charAt(0)) + property.substring(1),
							String.valueOf(value));
				}
			} catch (Exception e) {
				// Any getter failure aborts the whole conversion rather than leaving a partial
				// map.
				throw new IllegalStateException("describe " + name + " failed", e);
			}
		}
		return map;
	}
}
