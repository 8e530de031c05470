/*
 * Maps address schemes to transports in a ConcurrentHashMap, so registration and selection may run
 * on different threads. select fails with IllegalArgumentException for a scheme nobody registered.
 */
package me.andpay.ti.lnk.transport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.andpay.ti.lnk.locator.Address;

/**
 * Chooses the transport by the address's scheme.
 */
public class DefaultTransportSelector implements TransportSelector {

	private final Map<String, Transport> transports = new ConcurrentHashMap<String, Transport>();

	/**
	 * Registering a scheme again replaces its transport; a null scheme or transport makes
	 * ConcurrentHashMap throw NullPointerException.
	 */
	public void registerTransport(String scheme, Transport transport) {
		transports.put(scheme, transport);
	}

	public Address parseAddress(String address) {
		return Address.parse(address);
	}

	public Transport select(Address address) {
		Transport transport = transports.get(address.getScheme());
		if (transport == null) {
			throw new IllegalArgumentException("No transport for address=[" + address + "].");
		}
		return transport;
	}
}
