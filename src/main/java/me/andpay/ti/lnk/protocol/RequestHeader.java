/*
 * The header sent with each remote call, which the server reads to find the service method and to
 * restore the caller's session and tracking state.
 */
package me.andpay.ti.lnk.protocol;

import java.util.Map;

/**
 * Names the called service method and carries the caller's session, tracking code and cookies.
 */
public class RequestHeader {

	private String serviceGroup;

	private String serviceId;

	private String method;

	/**
	 * Parameter class names in Class.getName form, such as "java.lang.String".
	 * ServiceClass.findMethod matches them exactly, and when this is null it looks the method up
	 * by name alone.
	 */
	private String[] paramTypes;

	private String sessionId;

	private String trackingCode;

	/**
	 * RpcRequestPreparer fills this with a copy of the client's cookie storage; it stays null when
	 * there is no storage.
	 */
	private Map<String, String> cookies;

	public String getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String[] getParamTypes() {
		return paramTypes;
	}

	public void setParamTypes(String[] paramTypes) {
		this.paramTypes = paramTypes;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getTrackingCode() {
		return trackingCode;
	}

	public void setTrackingCode(String trackingCode) {
		this.trackingCode = trackingCode;
	}

	public Map<String, String> getCookies() {
		return cookies;
	}

	public void setCookies(Map<String, String> cookies) {
		this.cookies = cookies;
	}
}
