package me.andpay.timobileframework.lnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.andpay.ac.term.api.auth.LoginService;
import me.andpay.ac.term.api.ga.quest.QuestService;
import me.andpay.ac.term.api.ga.quest.Quests;
import me.andpay.ebiz.biz.action.SuveryAction;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.locator.Address;
import me.andpay.ti.lnk.transport.Channel;
import me.andpay.ti.lnk.transport.Message;
import me.andpay.ti.lnk.transport.http.OkHttpTransport;
import me.andpay.ti.lnk.transport.websock.common.NetworkErrorException;
import me.andpay.ti.lnk.transport.websock.common.WebSockTimeoutException;
import roboguice.RoboGuice;
import standin.server.service.StandInData;

import com.google.inject.Injector;

/**
 * Remote calls as the app makes them: through the TiRpcClient its Guice module binds, to the
 * stand-in server, and the errors the app tells apart (network error, timeout, business refusal).
 */
@RunWith(RobolectricTestRunner.class)
public class TiRpcClientTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * The questionnaire load after logging in: a Guice-built action's remote QuestService field
	 * answers from the server, through the TiRpcClient the app binds.
	 */
	@Test
	public void guiceBuiltActionCallsTheServer() throws Exception {
		Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
		TiRpcClient client = injector.getInstance(TiRpcClient.class);
		((LoginService) client.getLnkService(LoginService.class)).login("13800138000", StandInData.digest("123456"));
		SuveryAction action = injector.getInstance(SuveryAction.class);

		@SuppressWarnings("unchecked")
		List<Quests> quests = (List<Quests>) action.getSuveryParams(null).getValue("suveryRequestParam");

		assertEquals(1, quests.size());
		assertEquals("Q2025001", quests.get(0).getQuestId());
		assertEquals("http://127.0.0.1:" + System.getProperty(TiRemoteParamsReader.SERVER_PORT) + "/web/quest.html",
				quests.get(0).getUrl());
	}

	@Test
	public void businessRefusalReachesCallerWithCodeAndMessage() {
		LoginService loginService = (LoginService) new TiRpcClientImpl().getLnkService(LoginService.class);
		try {
			loginService.login("13800138000", "not-the-password");
			fail();
		} catch (AppBizException e) {
			assertEquals("PASSWORD_ERROR", e.getCode());
			assertEquals("登录密码错误，请重新输入", e.getMessage());
		}
	}

	@Test(expected = NetworkErrorException.class)
	public void serverDownGivesNetworkError() throws IOException {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String port = String.valueOf(socket.getLocalPort());
		socket.close();
		String serverPort = System.getProperty(TiRemoteParamsReader.SERVER_PORT);
		System.setProperty(TiRemoteParamsReader.SERVER_PORT, port);
		try {
			((QuestService) new TiRpcClientImpl().getLnkService(QuestService.class)).getQuests();
		} finally {
			System.setProperty(TiRemoteParamsReader.SERVER_PORT, serverPort);
		}
	}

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
