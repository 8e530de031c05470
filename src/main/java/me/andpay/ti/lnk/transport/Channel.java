package me.andpay.ti.lnk.transport;

/**
 * One exchange with the other side. Failures are RuntimeExceptions: NetworkErrorException when
 * the other side can't be reached, WebSockTimeoutException when it does not answer in time.
 */
public interface Channel {

	void write(Message message);

	/**
	 * Waits at most timeoutMillis for the message from the other side.
	 */
	Message read(long timeoutMillis);

	void close();

	/**
	 * After this, a reply to what write sends goes to the handler instead of read.
	 */
	void registerHandler(ChannelMessageHandler handler);
}
