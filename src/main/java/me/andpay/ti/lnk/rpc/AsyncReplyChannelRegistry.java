package me.andpay.ti.lnk.rpc;

import me.andpay.ti.lnk.transport.Channel;

/**
 * Keeps the channels of calls that are answered later, each for ttl seconds.
 */
public interface AsyncReplyChannelRegistry {

	void register(Channel channel, int ttl);

	/**
	 * False when the channel was not (or no longer) registered.
	 */
	boolean unregister(Channel channel);
}
