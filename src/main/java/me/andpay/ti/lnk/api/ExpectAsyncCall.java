package me.andpay.ti.lnk.api;

/**
 * Arms, for the calling thread, the result handler and timeout of its next asynchronous call.
 */
public class ExpectAsyncCall {

	protected static ThreadLocal<AsyncCallResult> callResultHolder = new ThreadLocal<AsyncCallResult>();

	protected static ThreadLocal<Long> timeoutHolder = new ThreadLocal<Long>();

	public static void expect(AsyncCallResult result, long timeoutMillis) {
		callResultHolder.set(result);
		timeoutHolder.set(timeoutMillis);
	}
}
