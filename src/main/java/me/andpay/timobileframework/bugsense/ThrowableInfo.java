package me.andpay.timobileframework.bugsense;

/**
 * A throwable and the thread it was thrown on.
 */
public class ThrowableInfo {

	private Thread thread;

	private Throwable ex;

	public ThrowableInfo(Thread thread, Throwable ex) {
		this.thread = thread;
		this.ex = ex;
	}

	public Thread getThread() {
		return thread;
	}

	public Throwable getEx() {
		return ex;
	}
}
