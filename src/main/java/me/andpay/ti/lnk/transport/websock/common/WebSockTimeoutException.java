package me.andpay.ti.lnk.transport.websock.common;

/**
 * The server did not answer within the call's time.
 */
public class WebSockTimeoutException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WebSockTimeoutException(String message) {
		super(message);
	}

	public WebSockTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
}
