package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.service.StandInData.digest;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import java.math.BigDecimal;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.lnk.TiRemoteParamsReader;

/**
 * Logging in: auto-login from the app's start, the login form, and choosing the
 * merchant, against the stand-in server (seed users 13900139000 with one party, 13800138000 with
 * two).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Before
	public void newProcess() {
		freshProcess();
	}

	/** Stored credentials log in by themselves and open home with the merchant loaded. */
	@Test
	public void startWithStoredCredentialsLogsInAndGoesHome() throws Exception {
		context(3).setAttribute("login_user_name", "13900139000");
		context(3).setAttribute("login_user_password", digest("654321"));

		StartAppActivity start = launch();
		Intent home = nextStarted(start);

		assertEquals("biz.home.activity", home.getAction());
		assertTrue(start.isFinishing());
		assertEquals("P1003", ((PartyInfo) context(1).getAttribute("party")).getPartyId());
		HomePageActivity homePage = open(home);
		assertEquals(HomePageActivity.TAG_EXPANDBUSINESS, homePage.bottomBar.getCurTabTag());
	}

	/** A stored password the server refuses leads to the login screen. */
	@Test
	public void startWithRefusedStoredPasswordGoesToLogin() throws Exception {
		context(3).setAttribute("login_user_name", "13900139000");
		context(3).setAttribute("login_user_password", digest("000000"));

		StartAppActivity start = launch();

		assertEquals(LoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	/**
	 * With one party: Enter on the password field logs in; the only merchant is loaded
	 * without asking; the credentials are kept in their encrypted form.
	 */
	@Test
	public void loginWithOnePartyGoesHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertFalse("volume keys keep their action", login.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		type(login.userNameText, "13900139000");
		type(login.passwordText, "654321");
		login.passwordText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		login.passwordText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

		assertEquals("biz.home.activity", nextStarted(login).getAction());
		assertEquals("13900139000", context(3).getAttribute("login_user_name"));
		assertEquals(digest("654321"), context(3).getAttribute("login_user_password"));
		assertEquals("{北京中关村数码城=P1003}", context(3).getAttribute("login_all_party_map"));
		PartyInfo party = (PartyInfo) context(1).getAttribute("party");
		assertEquals("北京中关村数码城", party.getPartyName());
		assertEquals("60000", party.getExtFuncConfigs().get("personMonthlyTxnAmtQuotaPerCc"));
		assertEquals(0, new BigDecimal("100000")
				.compareTo(((T0StlOpenParas) context(1).getAttribute("t0_stl_open_paras")).getAgentCreditLimit()));
	}

	/** With several parties the user picks one from the list; the chosen one is loaded. */
	@Test
	public void loginWithSeveralPartiesAsksWhichMerchant() throws Exception {
		LoginActivity login = typeLogIn("13800138000", "123456");

		Dialog choice = waitForDialog("杭州西湖便利店");
		assertEquals(2, ((ListView) choice.findViewById(R.id.lam_merchant_select_list)).getAdapter().getCount());
		pick(choice, R.id.lam_merchant_select_list, "杭州西湖便利店");

		assertEquals("biz.home.activity", nextStarted(login).getAction());
		assertEquals("P1002", ((PartyInfo) context(1).getAttribute("party")).getPartyId());
		// this merchant has no T+0
		assertNull(context(1).getAttribute("t0_stl_open_paras"));
		assertEquals("{上海云桥商贸有限公司=P1001,杭州西湖便利店=P1002}", context(3).getAttribute("login_all_party_map"));
	}

	/** A wrong password shows the server's message and stores nothing. */
	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = typeLogIn("13800138000", "1234567");

		waitForDialog("登录密码错误，请重新输入");
		assertFalse(login.loginDialog.isShowing());
		assertNull(context(3).getAttribute("login_user_password"));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	/** With the server down the login screen says the network failed. */
	@Test
	public void serverDownShowsNetworkError() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		System.setProperty(TiRemoteParamsReader.SERVER_PORT, String.valueOf(closedPort));

		typeLogIn("13800138000", "123456");
		waitForDialog("网络连接失败，请检查网络后重试。");
	}
}
