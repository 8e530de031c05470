package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.fragment.ExpandBusniessFragment;
import me.andpay.ebiz.test.StandInServerRule;
import standin.server.StandInServer;
import standin.server.service.QuestServiceImpl;

/**
 * The dashboard and the agent dashboard, reached by logging in as 13800138000 with
 * merchant P1001 (quotas 50000/500000 personal, 100000/2000000 company; one open quest).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	private static void assertLimits(View screen) {
		assertEquals("￥5万", text(screen, R.id.biz_personal_daily_payment_text));
		assertEquals("￥50万", text(screen, R.id.biz_personal_max_payment_text));
		assertEquals("￥10万", text(screen, R.id.biz_merchant_daily_payment_text));
		assertEquals("￥200万", text(screen, R.id.biz_merchant_max_payment_text));
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The merchant's limits; the quest opens its page (served by the stand-in server),
	 * and coming back from it marks the quest done on the server and hides its entry.
	 */
	@Test
	public void showsLimitsAndTakesTheQuestionnaire() throws Exception {
		HomePageActivity home = open(logIn("13800138000", "123456", "上海云桥商贸有限公司"));
		ExpandBusniessFragment dashboard = (ExpandBusniessFragment) home.getSupportFragmentManager()
				.findFragmentByTag(HomePageActivity.TAG_EXPANDBUSINESS);
		assertLimits(dashboard.getView());

		final View quest = dashboard.getView().findViewById(R.id.tam_questionnaire_gif_view);
		waitUntil("the questionnaire entry", new Callable<Boolean>() {
			public Boolean call() {
				return quest.getVisibility() == View.VISIBLE;
			}
		});
		quest.performClick();
		Intent toWeb = nextStarted(home);
		String url = toWeb.getStringExtra("requestURLParam");
		assertEquals(StandInServer.baseUrl() + "/web/quest.html", url);
		assertTrue(fetch(url).contains("问卷调查"));

		WebActivity web = open(toWeb);
		assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		assertEquals(1038, shadowOf(web).getResultCode());

		shadowOf(home).receiveResult(toWeb, 1038, shadowOf(web).getResultIntent());
		assertEquals(View.GONE, quest.getVisibility());
		waitUntil("the quest to be done on the server", new Callable<Boolean>() {
			public Boolean call() {
				return new QuestServiceImpl().getQuests().isEmpty();
			}
		});
	}

	/** A page that fails to load shows the network-error view; tapping it reloads. */
	@Test
	public void webPageErrorShowsRetry() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("requestURLParam", StandInServer.baseUrl() + "/web/quest.html");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

		shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, -2, "net::ERR", "x");
		assertEquals(View.VISIBLE, web.com_net_error_layout.getVisibility());
		assertEquals(View.GONE, web.webRefreshView.getVisibility());

		web.com_net_error_layout.performClick();
		assertEquals(View.GONE, web.com_net_error_layout.getVisibility());
		assertEquals(View.VISIBLE, web.webRefreshView.getVisibility());
	}

	/** The agent-assisted link opens the agent dashboard with the same limits. */
	@Test
	public void agentAssistedLinkOpensAgentDashboard() throws Exception {
		Intent intent = logIn("13800138000", "123456", "上海云桥商贸有限公司");
		intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDBUSINESS);
		HomePageActivity home = open(intent);
		View invite = home.getSupportFragmentManager().findFragmentByTag(HomePageActivity.TAG_SELFEXPANDBUSINESS)
				.getView();

		invite.findViewById(R.id.biz_self_expand_bottom_right_text).performClick();
		Intent toAgent = nextStarted(home);
		assertEquals("biz.invitation.agenthelp.activity", toAgent.getAction());

		AgentHelpExpandBusinessActivity agent = open(toAgent);
		assertLimits(agent.getWindow().getDecorView());
		agent.findViewById(R.id.biz_agent_dashboard_back_img).performClick();
		assertTrue(agent.isFinishing());
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
