package me.andpay.ti.lnk.transport.wsock.client;

/**
 * Tells whether the device has a network connection at all.
 */
public interface NetworkStatusChecker {

	boolean available();
}
