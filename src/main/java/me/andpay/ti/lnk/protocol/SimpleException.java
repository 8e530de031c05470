package me.andpay.ti.lnk.protocol;

import java.util.Map;

/**
 * An exception as it crosses the wire: a coded one (AppBizException, AppRtException) by its code,
 * message and context, any other by its class name and message.
 */
public class SimpleException {

	private String code;

	private String message;

	private boolean runtimeEx;

	private String exceptionClassName;

	private Map<String, String> context;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isRuntimeEx() {
		return runtimeEx;
	}

	public void setRuntimeEx(boolean runtimeEx) {
		this.runtimeEx = runtimeEx;
	}

	public String getExceptionClassName() {
		return exceptionClassName;
	}

	public void setExceptionClassName(String exceptionClassName) {
		this.exceptionClassName = exceptionClassName;
	}

	public Map<String, String> getContext() {
		return context;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}
}
