// Stand-in for the server side of the lnk transport: one HTTP exchange as a channel.
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;

import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.ChannelMessageHandler;
import me.andpay.ti.lnk.transport.Message;
import me.andpay.ti.lnk.transport.websock.common.NetworkErrorException;

/**
 * read gives the request; write sends the reply (HTTP 200); close ends the exchange, with
 * HTTP 503 when nothing was written.
 */
class HttpServerChannel implements Channel {

	private final HttpExchange exchange;

	private final Message request = new Message();

	private final CountDownLatch closed = new CountDownLatch(1);

	private boolean replied;

	HttpServerChannel(HttpExchange exchange, byte[] body) {
		this.exchange = exchange;
		request.setBody(body);
		request.setContentType(exchange.getRequestHeaders().getFirst("Content-Type"));
	}

	public Message read(long timeoutMillis) {
		return request;
	}

	public synchronized void write(Message message) {
		try {
			exchange.getResponseHeaders().set("Content-Type", message.getContentType());
			exchange.sendResponseHeaders(200, message.getBody().length);
			OutputStream out = exchange.getResponseBody();
			out.write(message.getBody());
			out.close();
			replied = true;
		} catch (IOException e) {
			throw new NetworkErrorException("Fail to write reply.", e);
		}
	}

	public synchronized void close() {
		if (closed.getCount() == 0) {
			return;
		}
		try {
			if (!replied) {
				exchange.sendResponseHeaders(503, -1);
			}
		} catch (IOException e) {
			// the client is gone
		} finally {
			exchange.close();
			closed.countDown();
		}
	}

	public void registerHandler(ChannelMessageHandler handler) {
		throw new UnsupportedOperationException("A server channel answers by write.");
	}

	/**
	 * Waits for the worker to close the channel; closes it itself after the wait.
	 */
	void awaitClose(long seconds) {
		try {
			closed.await(seconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		close();
	}
}
