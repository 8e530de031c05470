/*
 * Chooses the protocol factory that handles a given content type.
 */
package me.andpay.ti.lnk.protocol;

public interface ProtocolFactorySelector {

	ProtocolFactory select(String contentType);
}
