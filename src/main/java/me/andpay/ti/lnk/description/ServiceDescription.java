/*
 * A plain bean with a setter for every field, so a description is built step by step; until set,
 * the strings are null and callbackObject is false.
 */
package me.andpay.ti.lnk.description;

/**
 * Who a client object calls: service id and group, and for callback objects the address and
 * content type to reach them.
 */
public class ServiceDescription {

	private String serviceId;

	private String serviceGroup;

	private String callbackAddress;

	private String callbackContentType;

	/**
	 * Defaults to false, so a new description is for an ordinary service until
	 * setCallbackObject(true) is called.
	 */
	private boolean callbackObject;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceGroup() {
		return serviceGroup;
	}

	public void setServiceGroup(String serviceGroup) {
		this.serviceGroup = serviceGroup;
	}

	public String getCallbackAddress() {
		return callbackAddress;
	}

	public void setCallbackAddress(String callbackAddress) {
		this.callbackAddress = callbackAddress;
	}

	public String getCallbackContentType() {
		return callbackContentType;
	}

	public void setCallbackContentType(String callbackContentType) {
		this.callbackContentType = callbackContentType;
	}

	public boolean isCallbackObject() {
		return callbackObject;
	}

	public void setCallbackObject(boolean callbackObject) {
		this.callbackObject = callbackObject;
	}
}
