package me.andpay.timobileframework.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies bean properties by matching getter and setter names.
 */
public class BeanUtils {

	private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();

	static {
		BOXES.put(boolean.class, Boolean.class);
		BOXES.put(byte.class, Byte.class);
		BOXES.put(char.class, Character.class);
		BOXES.put(short.class, Short.class);
		BOXES.put(int.class, Integer.class);
		BOXES.put(long.class, Long.class);
		BOXES.put(float.class, Float.class);
		BOXES.put(double.class, Double.class);
	}

	/**
	 * A new target whose properties are set from the source's properties of the same name; a
	 * property whose value doesn't fit the target's type (or a null for a primitive) is left alone.
	 */
	public static <T> T copyProperties(Class<T> targetClass, Object source) {
		T target;
		try {
			target = targetClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("can't create " + targetClass.getName(), e);
		}
		if (source == null) {
			return target;
		}
		for (Method setter : targetClass.getMethods()) {
			if (!isSetter(setter)) {
				continue;
			}
			Method getter = getter(source.getClass(), setter.getName().substring(3));
			if (getter == null) {
				continue;
			}
			try {
				Object value = getter.invoke(source);
				Class<?> type = setter.getParameterTypes()[0];
				if (value == null ? !type.isPrimitive() : box(type).isInstance(value)) {
					setter.invoke(target, value);
				}
			} catch (Exception e) {
				throw new IllegalStateException("copy " + setter.getName() + " failed", e);
			}
		}
		return target;
	}

	/**
	 * Trims every String property that has a getter and a setter.
	 */
	public static void trimStringProperties(Object bean) {
		for (Method setter : bean.getClass().getMethods()) {
			if (!isSetter(setter) || setter.getParameterTypes()[0] != String.class) {
				continue;
			}
			Method getter = getter(bean.getClass(), setter.getName().substring(3));
			if (getter == null || getter.getReturnType() != String.class) {
				continue;
			}
			try {
				String value = (String) getter.invoke(bean);
				if (value != null) {
					setter.invoke(bean, value.trim());
				}
			} catch (Exception e) {
				throw new IllegalStateException("trim " + setter.getName() + " failed", e);
			}
		}
	}

	private static boolean isSetter(Method method) {
		return method.getName().startsWith("set") && method.getName().length() > 3
				&& method.getParameterTypes().length == 1;
	}

	private static Method getter(Class<?> type, String property) {
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method getter = type.getMethod(prefix + property);
				if (getter.getReturnType() != void.class) {
					return getter;
				}
			} catch (NoSuchMethodException e) {
				// try the next prefix
			}
		}
		return null;
	}

	private static Class<?> box(Class<?> type) {
		return type.isPrimitive() ? BOXES.get(type) : type;
	}
}
