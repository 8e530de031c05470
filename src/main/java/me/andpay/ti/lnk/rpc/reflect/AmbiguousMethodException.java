package me.andpay.ti.lnk.rpc.reflect;

/**
 * More than one method of a service matches the called name.
 */
public class AmbiguousMethodException extends Exception {

	private static final long serialVersionUID = 1L;

	public AmbiguousMethodException(String message) {
		super(message);
	}
}
