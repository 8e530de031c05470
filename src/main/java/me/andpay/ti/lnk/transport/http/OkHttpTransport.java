/*
 * Client-only HTTP transport. All channels share one OkHttpClient with a 10-second connect timeout
 * and a pool that keeps at most 5 idle connections for 5 minutes each. open consults the optional
 * network checker and then returns a fresh channel. reconnect empties the whole pool, whatever
 * address it is given.
 */
package me.andpay.ti.lnk.transport.http;

import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.ClientTransport;
import me.andpay.ti.lnk.transport.ServerTransport;
import me.andpay.ti.lnk.transport.Transport;
import me.andpay.ti.lnk.transport.websock.common.NetworkErrorException;
import me.andpay.ti.lnk.transport.wsock.client.NetworkStatusChecker;

/**
 * Client side of the HTTP transport: each channel is one POST to the server address.
 */
public class OkHttpTransport implements Transport, ClientTransport {

	private final OkHttpClient client = new OkHttpClient();

	private final NetworkStatusChecker networkStatusChecker;

	/**
	 * @param networkStatusChecker may be null; when it reports no network, open fails at once.
	 */
	public OkHttpTransport(NetworkStatusChecker networkStatusChecker) {
		this.networkStatusChecker = networkStatusChecker;
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setConnectionPool(new ConnectionPool(5, TimeUnit.MINUTES.toMillis(5)));
	}

	public String getTransportId() {
		return "http";
	}

	public ClientTransport getClientTransport() {
		return this;
	}

	/**
	 * Asking for the server side always throws, since this transport cannot accept requests.
	 */
	public ServerTransport getServerTransport() {
		throw new UnsupportedOperationException("OkHttpTransport is a client transport.");
	}

	public Channel open(Address address) {
		if (networkStatusChecker != null && !networkStatusChecker.available()) {
			throw new NetworkErrorException("Network is not available.");
		}
		return new OkHttpChannel(client, address);
	}

	/**
	 * A fixed 2000 ms allowance that callers add to each method's timeout.
	 */
	public long getLatency() {
		return 2000;
	}

	public void reconnect(Address address) {
		client.getConnectionPool().evictAll();
	}
}
