/*
 * Holds one mutable string with the server info of the last call.
 * ProtectedLnkClientContextAccessor writes it, and LnkClientContext exposes it.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.api.LnkClientContext;

public class DefaultLnkClientContext implements LnkClientContext {

	private String lastCallServerInfo;
	
	public void setLastCallServerInfo(String serverInfo) {
		this.lastCallServerInfo = serverInfo;
	}
	
	public String getLastCallServerInfo() {
		return this.lastCallServerInfo;
	}

}
