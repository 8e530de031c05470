/*
 * Held per thread by LnkClientContextAccessor, which reads its last-call server info.
 */
package me.andpay.ti.lnk.api;

public interface LnkClientContext {

	String getLastCallServerInfo();

	void setLastCallServerInfo(String serverInfo);
}
