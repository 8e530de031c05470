/*
 * Turns address text into an Address and picks its transport.
 */
package me.andpay.ti.lnk.transport;

import me.andpay.ti.lnk.locator.Address;

public interface TransportSelector {

	Address parseAddress(String address);

	Transport select(Address address);
}
