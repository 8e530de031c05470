package me.andpay.ti.lnk.api;

/**
 * Gives the calling thread's client context.
 */
public class LnkClientContextAccessor {

	protected static ThreadLocal<LnkClientContext> contextHolder = new ThreadLocal<LnkClientContext>();

	protected static LnkServiceCallbackProxy proxy;

	/**
	 * Null when this thread has made no call yet.
	 */
	public static String getLastCallServerInfo() {
		LnkClientContext ctx = contextHolder.get();
		return ctx == null ? null : ctx.getLastCallServerInfo();
	}
}
