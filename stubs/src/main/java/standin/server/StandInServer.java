// Stand-in for the app's backend: the lnk RPC server (DefaultServerFactory/DefaultServer) hosting the services of standin.server.service, plus files and pages, on the JDK's HTTP server at 127.0.0.1.
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.protocol.json.JsonProtocolFactory;
import me.andpay.ti.lnk.rpc.ServerConfig;
import me.andpay.ti.lnk.rpc.ServerObjectRegistry;
import me.andpay.ti.lnk.rpc.server.DefaultServerFactory;
import me.andpay.ti.lnk.rpc.server.DefaultServerObjectRegistry;
import me.andpay.ti.lnk.rpc.server.Server;
import me.andpay.ti.lnk.transport.DefaultTransportSelector;
import me.andpay.timobileframework.lnk.TiRemoteParamsReader;
import standin.server.service.Services;

/**
 * One port serves: /lnk the RPC calls, /upload the files of FileStore (POST a multipart part
 * "image" to ?type=&amp;id=, GET the same URL to read it back), /web/quest.html the questionnaire page.
 */
public class StandInServer {

	private static final String QUEST_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<title>问卷调查</title></head><body><h3>问卷调查</h3><form method=\"get\">"
			+ "<p>您经营的行业：<input name=\"industry\"></p>"
			+ "<p>您每月的刷卡金额：<input name=\"amount\"></p>"
			+ "<p><input type=\"submit\" value=\"提交\"></p></form></body></html>";

	private static volatile String baseUrl;

	private final HttpServer httpServer;

	private final ExecutorService executor;

	private final Server server;

	private StandInServer(HttpServer httpServer, ExecutorService executor, Server server) {
		this.httpServer = httpServer;
		this.executor = executor;
		this.server = server;
	}

	/**
	 * Starts on 127.0.0.1 at the port (0: a free one).
	 */
	public static StandInServer start(int port) throws IOException {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService executor = Executors.newCachedThreadPool();
		httpServer.setExecutor(executor);
		int boundPort = httpServer.getAddress().getPort();

		HttpServerTransport transport = new HttpServerTransport(httpServer);
		DefaultTransportSelector transportSelector = new DefaultTransportSelector();
		transportSelector.registerTransport("http", transport);
		DefaultServerFactory serverFactory = new DefaultServerFactory();
		serverFactory.setTransportSelector(transportSelector);
		serverFactory.setProtocolFactorySelector(new JsonProtocolFactory());

		Address address = new Address("http", "127.0.0.1", boundPort, "/lnk");
		ServerConfig config = new ServerConfig();
		config.setServerId("stand-in");
		config.addServerAddress(address);
		config.setConcurrent(8);
		Server server = serverFactory.newServer(config);
		ServerObjectRegistry registry = new DefaultServerObjectRegistry(server);
		for (Object service : Services.all()) {
			registry.registerServerObject(service);
		}
		transport.rebind(address);
		httpServer.createContext("/upload", new FileHandler());
		httpServer.createContext("/web/quest.html", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, 200, "text/html; charset=utf-8", QUEST_PAGE.getBytes(StandardCharsets.UTF_8));
			}
		});
		httpServer.start();
		server.start();
		baseUrl = "http://127.0.0.1:" + boundPort;
		return new StandInServer(httpServer, executor, server);
	}

	/**
	 * http://127.0.0.1:&lt;port&gt; of the server started last, for the URLs services hand out.
	 */
	public static String baseUrl() {
		return baseUrl;
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public void stop() {
		server.stop();
		httpServer.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Starts on the port given as the first argument, else the configured one (lnk.server.port),
	 * and runs until the process is ended.
	 */
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0]
				: new TiRemoteParamsReader().getParam(TiRemoteParamsReader.SERVER_PORT));
		final StandInServer standIn = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				standIn.stop();
			}
		});
		System.out.println("Stand-in server listening on " + baseUrl + " (RPC at /lnk)");
		Thread.currentThread().join();
	}

	private static void reply(HttpExchange exchange, int status, String contentType, byte[] body)
			throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static class FileHandler implements HttpHandler {

		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String type = query.get("type");
			String id = query.get("id");
			if ("POST".equals(exchange.getRequestMethod())) {
				byte[] image = imagePart(HttpServerTransport.readAll(exchange.getRequestBody()),
						exchange.getRequestHeaders().getFirst("Content-Type"));
				boolean stored = image != null && FileStore.store(type, id, image);
				reply(exchange, stored ? 200 : 400, null, null);
			} else {
				byte[] data = FileStore.get(type, id);
				reply(exchange, data == null ? 404 : 200, "application/octet-stream", data);
			}
		}

		private static Map<String, String> query(String rawQuery) throws IOException {
			Map<String, String> params = new HashMap<String, String>();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			return params;
		}

		/**
		 * The content of the multipart part named "image", or null.
		 */
		private static byte[] imagePart(byte[] body, String contentType) {
			int b = contentType == null ? -1 : contentType.indexOf("boundary=");
			if (b < 0) {
				return null;
			}
			String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
			byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
			while (pos >= 0) {
				int headersStart = pos + delimiter.length - 2;
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
				if (headersEnd < 0) {
					return null;
				}
				int next = indexOf(body, delimiter, headersEnd + 4);
				if (next < 0) {
					return null;
				}
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
				if (headers.contains("name=\"image\"")) {
					return Arrays.copyOfRange(body, headersEnd + 4, next);
				}
				pos = next + 2;
			}
			return null;
		}

		private static int indexOf(byte[] data, byte[] part, int from) {
			outer: for (int i = from; i <= data.length - part.length; i++) {
				for (int j = 0; j < part.length; j++) {
					if (data[i + j] != part[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
