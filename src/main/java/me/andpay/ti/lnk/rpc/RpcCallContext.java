/*
 * Carries one call's data: callback address, channel, whether the reply is sent asynchronously,
 * and the registry for async reply channels. It has no logic of its own; every field starts as
 * null or false until a setter runs.
 */
package me.andpay.ti.lnk.rpc;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.transport.Channel;

public class RpcCallContext {

	private Address callbackAddress;
	
	private Channel channel;
	
	private boolean asyncReply;
	
	private AsyncReplyChannelRegistry asyncReplyChannelRegistry;

	public Address getCallbackAddress() {
		return callbackAddress;
	}

	public void setCallbackAddress(Address callbackAddress) {
		this.callbackAddress = callbackAddress;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public boolean isAsyncReply() {
		return asyncReply;
	}

	public void setAsyncReply(boolean asyncReply) {
		this.asyncReply = asyncReply;
	}

	public AsyncReplyChannelRegistry getAsyncReplyChannelRegistry() {
		return asyncReplyChannelRegistry;
	}

	public void setAsyncReplyChannelRegistry(
			AsyncReplyChannelRegistry asyncReplyChannelRegistry) {
		this.asyncReplyChannelRegistry = asyncReplyChannelRegistry;
	}
	
}
