package me.andpay.ti.lnk.protocol;

/**
 * type "1": a returned object follows; "2": an exception with its class and stack; any other
 * ("3"): a SimpleException. A non-null sessionId replaces the caller's; "" clears it.
 */
public class ReplyHeader {

	private String type;

	private String sessionId;

	private String serverInfo;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}
}
