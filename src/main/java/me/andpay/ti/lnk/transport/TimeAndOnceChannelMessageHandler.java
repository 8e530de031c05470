package me.andpay.ti.lnk.transport;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands the delegate at most one outcome: the reply, an error, or ChannelReadTimeoutException
 * when nothing came within the timeout. The first one wins; then the channel is closed.
 */
public class TimeAndOnceChannelMessageHandler implements ChannelMessageHandler {

	private final Channel channel;

	private final ChannelMessageHandler delegate;

	private final AtomicBoolean done = new AtomicBoolean(false);

	private final TimerTask timeoutTask;

	public TimeAndOnceChannelMessageHandler(Channel channel, Timer timer, long timeoutMillis,
			ChannelMessageHandler delegate) {
		this.channel = channel;
		this.delegate = delegate;
		this.timeoutTask = new TimerTask() {
			@Override
			public void run() {
				onError(new ChannelReadTimeoutException());
			}
		};
		timer.schedule(timeoutTask, timeoutMillis);
	}

	public void onMessage(Message message) {
		if (finish()) {
			delegate.onMessage(message);
		}
	}

	public void onError(Throwable e) {
		if (finish()) {
			delegate.onError(e);
		}
	}

	private boolean finish() {
		if (!done.compareAndSet(false, true)) {
			return false;
		}
		timeoutTask.cancel();
		channel.close();
		return true;
	}
}
