/*
 * Lnk entry point: exposes the server registry, client factory, run mode and transport selector,
 * plus the init, start and stop lifecycle calls.
 */
package me.andpay.ti.lnk.rpc;

import me.andpay.ti.lnk.transport.TransportSelector;

/**
 * Lnk Rpc 处理入口
 *
 */

public interface Rpc {
	
	ServerObjectRegistry getServerObjectRegistry();
	
	ClientObjectFactory getClientObjectFactory();
	
	RunMode getRunMode();
	
	void initLnk();
	
	void startLnk();
	
	void stopLnk();
	
	TransportSelector getTransportSelector();
	
}
