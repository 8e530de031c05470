/*
 * Makes a forwarder that passes requests on as one forward rule directs.
 */
package me.andpay.ti.lnk.rpc.proxy;

import me.andpay.ti.lnk.rpc.ForwardRule;

public interface ProxyForwarderFactory {

	ProxyForwarder newProxyForwarder(ForwardRule forwardRule);
}
