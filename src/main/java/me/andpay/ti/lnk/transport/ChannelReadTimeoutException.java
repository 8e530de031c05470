/*
 * Unchecked signal that no reply came in time; it carries no message.
 */
package me.andpay.ti.lnk.transport;

public class ChannelReadTimeoutException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ChannelReadTimeoutException() {
		super();
	}
}
