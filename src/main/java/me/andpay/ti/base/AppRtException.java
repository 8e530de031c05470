package me.andpay.ti.base;

import java.util.Map;

/**
 * The runtime twin of AppBizException: a coded failure a service need not declare.
 */
public class AppRtException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String code;

	private Map<String, String> context;

	public AppRtException(String code, String message) {
		this(code, message, null);
	}

	public AppRtException(String code, String message, Map<String, String> context) {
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
