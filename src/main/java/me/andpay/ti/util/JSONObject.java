package me.andpay.ti.util;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON object built by put calls; toString gives it as compact JSON text.
 */
public class JSONObject {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public JSONObject put(String name, Object value) {
		values.put(name, value);
		return this;
	}

	@Override
	public String toString() {
		try {
			return MAPPER.writeValueAsString(values);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("Fail to write json", e);
		}
	}
}
