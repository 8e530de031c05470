/*
 * A plain bean that pairs the handler for an async call's outcome with its timeout; it holds no
 * logic.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.api.AsyncCallResult;

/**
 * The result handler and timeout armed for one asynchronous call.
 */
public class AsyncCallResultHolder {

	private AsyncCallResult asyncCallResult;

	/**
	 * Stored as given; this class neither checks nor applies it.
	 */
	private long timeout;

	public AsyncCallResult getAsyncCallResult() {
		return asyncCallResult;
	}

	public void setAsyncCallResult(AsyncCallResult asyncCallResult) {
		this.asyncCallResult = asyncCallResult;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
