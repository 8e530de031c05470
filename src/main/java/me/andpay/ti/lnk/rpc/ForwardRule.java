package me.andpay.ti.lnk.rpc;

/**
 * Requests arriving at an address that matches listenAddressPattern are forwarded.
 */
public class ForwardRule {

	private String listenAddressPattern;

	public String getListenAddressPattern() {
		return listenAddressPattern;
	}
}
