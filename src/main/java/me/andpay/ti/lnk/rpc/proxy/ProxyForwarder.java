package me.andpay.ti.lnk.rpc.proxy;

import me.andpay.ti.lnk.transport.Message;

/**
 * Passes a request on to another server and gives back its reply.
 */
public interface ProxyForwarder {

	Message forward(Message request);
}
