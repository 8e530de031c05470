package me.andpay.timobileframework.flow;

import android.app.Activity;

import java.util.Map;

/**
 * Runs flows: named sequences of screens (nodes) joined by named transitions, with data shared by
 * the flow's screens.
 */
public interface TiFlowControl {

	/**
	 * Starts the flow (in place of any running one) at its first node; the caller is not finished.
	 */
	public void startFlow(Activity activity, String flowName);

	/**
	 * Follows the transition from the activity's node.
	 */
	public void nextSetup(Activity activity, String transition);

	/**
	 * As nextSetup; the extras go to the started screen as String intent extras.
	 */
	public void nextSetup(Activity activity, String transition, Map<String, String> extras);

	/**
	 * Finishes the activity and goes back to the node before it.
	 */
	public void previousSetup(Activity activity);

	/**
	 * The running flow's data of that class; null outside a flow.
	 */
	public <T> T getFlowContextData(Class<T> type);

	/**
	 * Stores the data in the running flow under its class.
	 */
	public void setFlowContextData(Object data);

	public boolean isInFlow();

	public String getCurrentFlowName();
}
