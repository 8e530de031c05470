package me.andpay.timobileframework.flow;

/**
 * A flow screen that wants to know when the flow comes back to it from a later node (by a
 * transition to it or by previousSetup).
 */
public interface TiFlowCallback {

	public void callback(String sourceNodeName);
}
