package me.andpay.timobileframework.lnk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.Message;
import me.andpay.ti.lnk.transport.http.OkHttpTransport;
import me.andpay.ti.lnk.transport.websock.common.WebSockTimeoutException;

/**
 * The client transport's timeout, which no screen's test reaches: a server that takes the request
 * and never answers gives WebSockTimeoutException (which the app tells apart from a network
 * error). Business refusals, a server that is down and Guice-built actions calling the server are
 * the login and dashboard tests' paths.
 */
@RunWith(RobolectricTestRunner.class)
public class TiRpcClientTest {

	@Test(expected = WebSockTimeoutException.class)
	public void silentServerGivesTimeout() throws IOException {
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			Channel channel = new OkHttpTransport(null).open(
					new Address("http", "127.0.0.1", silent.getLocalPort(), "/lnk"));
			Message request = new Message();
			request.setContentType("application/json");
			request.setBody("{}".getBytes("UTF-8"));
			channel.write(request);
			channel.read(300);
		} finally {
			silent.close();
		}
	}
}
