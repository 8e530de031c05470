/*
 * Drives the home screen's business tab, its agent-assisted link and the web page screen through
 * Robolectric, with a StandInServerRule around each test. The quest test is one round trip. The
 * dashboard shows the entry once the server's quest has arrived, and a click starts the web screen
 * with the quest URL. The result that screen sets on back is then handed to home through
 * receiveResult, because the two activities are built separately and nothing passes it between
 * them. The error test builds the web screen alone from an intent, with no login.
 */
package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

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

	/**
	 * The rule is an instance field, so JUnit applies a new one around each test method.
	 */
	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * The merchant's limits; the quest opens its page,
	 * and coming back from it marks the quest done on the server and hides its entry.
	 */
	@Test
	public void showsLimitsAndTakesTheQuestionnaire() throws Exception {
		HomePageActivity home = open(logIn("13800138000", "123456", "上海云桥商贸有限公司"));
		// No fragmentTag extra is given here, so home is expected to open on the dashboard tab
		// under this tag.
		ExpandBusniessFragment dashboard = (ExpandBusniessFragment) home.getSupportFragmentManager()
				.findFragmentByTag(HomePageActivity.TAG_EXPANDBUSINESS);
		assertLimits(home);
		// A false return means the screen did not consume the volume key, so its normal action
		// still happens.
		assertFalse("volume keys keep their action", home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		final View quest = dashboard.getView().findViewById(R.id.tam_questionnaire_gif_view);
		// The entry depends on the server's quest list, so the test polls for it instead of
		// checking at once.
		waitUntil("the questionnaire entry", new Callable<Boolean>() {
			public Boolean call() {
				return quest.getVisibility() == View.VISIBLE;
			}
		});
		quest.performClick();
		Intent toWeb = nextStarted(home);
		String url = toWeb.getStringExtra("requestURLParam");
		// The URL is built from StandInServer.baseUrl(), so the check follows whatever address the
		// server got.
		assertEquals(StandInServer.baseUrl() + "/web/quest.html", url);

		WebActivity web = open(toWeb);
		assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		// The result code is read here and passed on unchanged to home below.
		assertEquals(1038, shadowOf(web).getResultCode());

		shadowOf(home).receiveResult(toWeb, 1038, shadowOf(web).getResultIntent());
		// The entry hides as soon as the result arrives, while the server's copy is checked with a
		// wait.
		assertEquals(View.GONE, quest.getVisibility());
		waitUntil("the quest to be done on the server", new Callable<Boolean>() {
			public Boolean call() {
				// Asks the server's own quest service; an empty list is how a finished quest shows
				// there.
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

		// Calls the error callback the screen installed on its WebView directly; the code and
		// texts only need to reach that handler.
		shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, -2, "net::ERR", "x");
		assertEquals(View.VISIBLE, web.com_net_error_layout.getVisibility());
		assertEquals(View.GONE, web.webRefreshView.getVisibility());

		// The two views swap on the tap, so exactly one of them is visible before it and after it.
		web.com_net_error_layout.performClick();
		assertEquals(View.GONE, web.com_net_error_layout.getVisibility());
		assertEquals(View.VISIBLE, web.webRefreshView.getVisibility());
	}

	/** The agent-assisted link opens the agent dashboard with the same limits. */
	@Test
	public void agentAssistedLinkOpensAgentDashboard() throws Exception {
		Intent intent = logIn("13800138000", "123456", "上海云桥商贸有限公司");
		// The fragmentTag extra makes home open on the invitation tab instead of the dashboard.
		intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDBUSINESS);
		HomePageActivity home = open(intent);
		View invite = home.getSupportFragmentManager().findFragmentByTag(HomePageActivity.TAG_SELFEXPANDBUSINESS)
				.getView();

		invite.findViewById(R.id.biz_self_expand_bottom_right_text).performClick();
		Intent toAgent = nextStarted(home);
		// The agent screen is started by action name, not by class, so the check is on the action
		// string.
		assertEquals("biz.invitation.agenthelp.activity", toAgent.getAction());

		AgentHelpExpandBusinessActivity agent = open(toAgent);
		// The same helper as for home checks this screen, so both dashboards must show P1001's
		// quotas.
		assertLimits(agent);
		agent.findViewById(R.id.biz_agent_dashboard_back_img).performClick();
		assertTrue(agent.isFinishing());
	}
}
