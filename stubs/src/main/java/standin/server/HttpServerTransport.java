// Stand-in for the server side of the lnk transport: requests arrive as HTTP POSTs on the JDK's HTTP server.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.ClientTransport;
import me.andpay.ti.lnk.transport.ServerTransport;
import me.andpay.ti.lnk.transport.Transport;

/**
 * Each POST to an address's path becomes a channel that a server worker accepts; the HTTP
 * handler waits until the worker has answered and closed it.
 */
public class HttpServerTransport implements Transport, ServerTransport {

	private static final long REPLY_WAIT_SECONDS = 120;

	private final HttpServer httpServer;

	private final Map<String, BlockingQueue<HttpServerChannel>> queues = new ConcurrentHashMap<String, BlockingQueue<HttpServerChannel>>();

	public HttpServerTransport(HttpServer httpServer) {
		this.httpServer = httpServer;
	}

	public String getTransportId() {
		return "http";
	}

	public ClientTransport getClientTransport() {
		throw new UnsupportedOperationException("HttpServerTransport is a server transport.");
	}

	public ServerTransport getServerTransport() {
		return this;
	}

	public void rebind(Address address) {
		queue(address);
	}

	public Channel accept(Address address, long pollMillis) {
		try {
			return queue(address).poll(pollMillis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	private synchronized BlockingQueue<HttpServerChannel> queue(Address address) {
		BlockingQueue<HttpServerChannel> queue = queues.get(address.getPath());
		if (queue == null) {
			final BlockingQueue<HttpServerChannel> newQueue = new LinkedBlockingQueue<HttpServerChannel>();
			httpServer.createContext(address.getPath(), new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					if (!"POST".equals(exchange.getRequestMethod())) {
						exchange.sendResponseHeaders(405, -1);
						exchange.close();
						return;
					}
					HttpServerChannel channel = new HttpServerChannel(exchange, readAll(exchange.getRequestBody()));
					newQueue.add(channel);
					channel.awaitClose(REPLY_WAIT_SECONDS);
				}
			});
			queues.put(address.getPath(), newQueue);
			queue = newQueue;
		}
		return queue;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
