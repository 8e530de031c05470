/*
 * Adds framework-side setters to LnkClientContextAccessor. One records the last call's server info
 * in the context from contextHolder, creating a DefaultLnkClientContext on first use. The other
 * replaces the static callback proxy shared by all callers.
 */
package me.andpay.ti.lnk.rpc.client;

import me.andpay.ti.lnk.api.LnkClientContextAccessor;
import me.andpay.ti.lnk.api.LnkServiceCallbackProxy;

public class ProtectedLnkClientContextAccessor extends LnkClientContextAccessor {
	
	public static void setLastCallServerInfo(String serverInfo) {
		DefaultLnkClientContext ctx = 
			(DefaultLnkClientContext)contextHolder.get();
		if(ctx == null) {
			ctx = new DefaultLnkClientContext();
			contextHolder.set(ctx);
		}
		
		ctx.setLastCallServerInfo(serverInfo);
	}

	public static void setCallbackProxy(LnkServiceCallbackProxy proxy) {
		LnkClientContextAccessor.proxy = proxy;
	}
	

}
