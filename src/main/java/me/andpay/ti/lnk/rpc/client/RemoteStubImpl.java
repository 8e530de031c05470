/*
 * Holds the target of a client object, filled either by the setters or by parsing its string form
 * in deserializeStub.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.api.RemoteObject;

/**
 * The local half of a client object: who it calls. deserializeStub reads it from
 * "serviceId|serviceGroup|serverAddress|contentType|callbackObject" (a null part as "").
 */
public class RemoteStubImpl implements RemoteObject {

	private String serviceId;

	private String serviceGroup;

	private String serverAddress;

	private String contentType;

	private boolean callbackObject;

	public void deserializeStub(String data) {
		// The -1 limit keeps trailing empty parts, so "id||||" yields five parts. Without it, the
		// trailing empties would be dropped and parts[4] would be out of range.
		String[] parts = data.split("\\|", -1);
		serviceId = value(parts[0]);
		serviceGroup = value(parts[1]);
		serverAddress = value(parts[2]);
		contentType = value(parts[3]);
		// parseBoolean gives true only for "true" in any letter case; an empty part gives false.
		callbackObject = Boolean.parseBoolean(parts[4]);
	}

	private static String value(String part) {
		// Only the empty string maps to null; a part made of spaces is kept as it is.
		return part.length() == 0 ? null : part;
	}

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

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isCallbackObject() {
		return callbackObject;
	}

	public void setCallbackObject(boolean callbackObject) {
		this.callbackObject = callbackObject;
	}
}
