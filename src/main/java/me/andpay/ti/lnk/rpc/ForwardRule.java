package me.andpay.ti.lnk.rpc;

/**
 * Requests arriving at an address that matches listenAddressPattern are forwarded to
 * targetAddress.
 */
public class ForwardRule {

	private String listenAddressPattern;

	private String targetAddress;

	public String getListenAddressPattern() {
		return listenAddressPattern;
	}

	public void setListenAddressPattern(String listenAddressPattern) {
		this.listenAddressPattern = listenAddressPattern;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}
}
