/*
 * Contract for testing a connection to an AddressInfo, given a verifier and a client object
 * factory.
 */
package me.andpay.timobileframework.lnk;

import me.andpay.ti.lnk.rpc.ClientObjectFactory;

public interface TiTestConnector {

	public void testConn(TiChannelAddressVerify channelAddressVerify,
			AddressInfo address, ClientObjectFactory clientObjectFactory);
}
