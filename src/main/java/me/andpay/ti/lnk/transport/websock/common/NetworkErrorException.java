package me.andpay.ti.lnk.transport.websock.common;

/**
 * The server could not be reached, or the exchange with it broke off.
 */
public class NetworkErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NetworkErrorException(String message) {
		super(message);
	}

	public NetworkErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
