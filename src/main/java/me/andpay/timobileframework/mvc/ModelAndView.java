package me.andpay.timobileframework.mvc;

import java.util.HashMap;
import java.util.Map;

/**
 * The values an action hands back to the screen's AfterProcessCallBackHandler.
 */
public class ModelAndView {

	private Map<String, Object> model = new HashMap<String, Object>();

	public ModelAndView addModelValue(String key, Object value) {
		model.put(key, value);
		return this;
	}

	public Object getValue(String key) {
		return model.get(key);
	}
}
