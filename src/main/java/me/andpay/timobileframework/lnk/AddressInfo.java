package me.andpay.timobileframework.lnk;

/**
 * A server address a channel can use.
 */
public class AddressInfo {

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
