package me.andpay.ti.base;

import java.util.Map;

/**
 * A business failure a service declares; it crosses the wire with its code, message and context.
 */
public class AppBizException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	private Map<String, String> context;

	public AppBizException(String code, String message) {
		this(code, message, null);
	}

	public AppBizException(String code, String message, Map<String, String> context) {
		super(message);
		this.code = code;
		this.context = context;
	}

	public String getCode() {
		return code;
	}

	public Map<String, String> getContext() {
		return context;
	}
}
