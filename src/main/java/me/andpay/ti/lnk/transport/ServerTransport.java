package me.andpay.ti.lnk.transport;

import me.andpay.ti.lnk.locator.Address;

public interface ServerTransport {

	/**
	 * Listens on the address again (it may already be listened on).
	 */
	void rebind(Address address);

	/**
	 * The next request arrived at the address, or null when none came within pollMillis.
	 */
	Channel accept(Address address, long pollMillis);
}
