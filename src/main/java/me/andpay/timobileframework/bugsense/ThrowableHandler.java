package me.andpay.timobileframework.bugsense;

/**
 * Handles the throwables it supports (see ThrowableSense).
 */
public interface ThrowableHandler {

	public boolean isSupport(Thread thread, Throwable ex);

	public void processThrowable(ThrowableInfo info);
}
