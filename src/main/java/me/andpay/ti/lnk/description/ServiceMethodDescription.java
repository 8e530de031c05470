package me.andpay.ti.lnk.description;

/**
 * How one remote method is called: its timeout (from @Sla), and whether it is asynchronous or its
 * results are cached for the request.
 */
public class ServiceMethodDescription {

	private long timeout;

	private boolean asynchronous;

	private boolean requestScopeCache;

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public boolean isAsynchronous() {
		return asynchronous;
	}

	public boolean isRequestScopeCache() {
		return requestScopeCache;
	}
}
