/*
 * Keeps one tracking code per thread in a static ThreadLocal.
 */
package me.andpay.ti.lnk.rpc;

import java.util.UUID;

public class RpcCallTracker {

  protected static ThreadLocal<String> trackingCode = new ThreadLocal<String>();
	public static String getTrackingCode () {
		return trackingCode.get();
	}

	/**
	 * Returns a fresh random UUID string but does not store it; call setTrackingCode to bind it to
	 * the thread.
	 */
	public static String newTrackingCode () {
		return UUID.randomUUID().toString();
	}

	public static void setTrackingCode (String code) {
		trackingCode.set(code);
	}

	/**
	 * Removes the value so a pooled thread does not carry the code into its next task.
	 */
	public static void cleanTrackingCode () {
		trackingCode.remove();
	}

}
