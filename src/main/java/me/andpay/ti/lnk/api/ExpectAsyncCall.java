package me.andpay.ti.lnk.api;

/**
 * Holds, for the calling thread, the result handler and timeout of its next asynchronous call.
 */
public class ExpectAsyncCall {

	protected static ThreadLocal<AsyncCallResult> callResultHolder = new ThreadLocal<AsyncCallResult>();

	protected static ThreadLocal<Long> timeoutHolder = new ThreadLocal<Long>();
}
