/*
 * Holds one Jackson mapper shared by the whole process and builds generic types for it.
 */
package me.andpay.ebiz.common.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 共用的 Jackson ObjectMapper，未知属性忽略。
 */
public class JsonUtil {

	/**
	 * Shared by every caller, so a configuration change here affects every read.
	 */
	public static ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
		// e.g. (ArrayList.class, String.class) gives the type ArrayList<String>, which can be
		// passed to mapper.readValue.
		return mapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
	}
}
