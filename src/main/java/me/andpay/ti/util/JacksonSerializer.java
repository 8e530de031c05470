/*
 * Wraps one Jackson ObjectMapper that turns objects into JSON bytes or text and back, rethrowing
 * Jackson's IOException as RuntimeException with the class name in the message. The only way to
 * get an instance is newPrettySerializer. It indents its output, ignores unknown properties when
 * reading, and writes a bean with no properties as an empty object instead of failing.
 */
package me.andpay.ti.util;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * JSON serializer on Jackson. Failures come out as RuntimeException, so callers need no try.
 */
public class JacksonSerializer {

	private final ObjectMapper mapper;

	private JacksonSerializer(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	public static JacksonSerializer newPrettySerializer() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		return new JacksonSerializer(mapper);
	}

	public byte[] serialize(Class<?> clazz, Object obj) {
		try {
			// Writes obj as the given clazz rather than by its runtime class, as serializeAsString
			// does.
			return mapper.writerFor(clazz).writeValueAsBytes(obj);
		} catch (IOException e) {
			throw new RuntimeException("Fail to serialize " + clazz.getName(), e);
		}
	}

	public String serializeAsString(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (IOException e) {
			throw new RuntimeException("Fail to serialize object", e);
		}
	}

	public <T> T deserialize(Class<T> clazz, byte[] data) {
		try {
			return mapper.readValue(data, clazz);
		} catch (IOException e) {
			throw new RuntimeException("Fail to deserialize " + clazz.getName(), e);
		}
	}

	public <T> T deserialize(Class<T> clazz, String data) {
		try {
			return mapper.readValue(data, clazz);
		} catch (IOException e) {
			throw new RuntimeException("Fail to deserialize " + clazz.getName(), e);
		}
	}
}
