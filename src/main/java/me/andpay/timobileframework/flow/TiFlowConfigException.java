package me.andpay.timobileframework.flow;

/**
 * A flow definition that is missing or wrong.
 */
public class TiFlowConfigException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TiFlowConfigException(String message) {
		super(message);
	}

	public TiFlowConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
