package me.andpay.ti.lnk.transport;

import me.andpay.ti.lnk.locator.Address;

public interface ClientTransport {

	Channel open(Address address);

	/**
	 * Milliseconds added to a method's timeout for the way there and back.
	 */
	long getLatency();

	/**
	 * Drops what is kept open towards the address, so the next call connects afresh.
	 */
	void reconnect(Address address);
}
