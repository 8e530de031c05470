/*
 * The server address a service is reached at and the content type its messages use.
 */
package me.andpay.ti.lnk.locator;

public class ServiceLocation {

	private Address serverAddress;

	private String contentType;

	public Address getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(Address serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
