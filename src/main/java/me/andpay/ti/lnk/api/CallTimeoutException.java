/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package me.andpay.ti.lnk.api;

public class CallTimeoutException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CallTimeoutException(String message) {
		super(message);
	}
}
