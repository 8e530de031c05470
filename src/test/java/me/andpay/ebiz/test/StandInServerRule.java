package me.andpay.ebiz.test;

import org.junit.rules.ExternalResource;

import me.andpay.timobileframework.lnk.TiRemoteParamsReader;
import standin.server.StandInServer;
import standin.server.service.StandInData;

/**
 * Gives a test the stand-in server: when the system property lnk.server.port already names one
 * (e.g. mvn test -Dlnk.server.port=18080 with a server started by hand), that one is used;
 * otherwise one is started in-process on a free loopback port, with the seed data afresh, the
 * property is set to it for the test, and it is stopped afterwards.
 */
public class StandInServerRule extends ExternalResource {

	private StandInServer server;

	@Override
	protected void before() throws Throwable {
		if (System.getProperty(TiRemoteParamsReader.SERVER_PORT) == null) {
			StandInData.reset();
			server = StandInServer.start(0);
			System.setProperty(TiRemoteParamsReader.SERVER_HOST, "127.0.0.1");
			System.setProperty(TiRemoteParamsReader.SERVER_PORT, String.valueOf(server.getPort()));
		}
	}

	@Override
	protected void after() {
		if (server != null) {
			server.stop();
			System.clearProperty(TiRemoteParamsReader.SERVER_HOST);
			System.clearProperty(TiRemoteParamsReader.SERVER_PORT);
			server = null;
		}
	}
}
