/*
 * Groups a transport's id with its client and server sides.
 */
package me.andpay.ti.lnk.transport;

public interface Transport {

	String getTransportId();

	ClientTransport getClientTransport();

	ServerTransport getServerTransport();
}
