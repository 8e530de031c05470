/*
 * Receives a channel's reply, or the error that took its place.
 */
package me.andpay.ti.lnk.transport;

public interface ChannelMessageHandler {

	void onMessage(Message message);

	void onError(Throwable e);
}
