/*
 * Drives the settings tab of the home screen under Robolectric against the server held by a JUnit
 * rule: each test logs in through ScreenDriver, opens the home activity on the settings fragment,
 * then clicks its views and checks screen text, context attributes, started intents, toasts and
 * the clipboard. Work that finishes asynchronously is awaited with waitUntil or waitForDialog
 * instead of being asserted at once.
 */
package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.andpay.ac.term.api.app.ApplicationInfo;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.common.callback.TiAppCallbackImpl;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ebiz.test.StandInServerRule;
import roboguice.RoboGuice;
import standin.server.FileStore;
import standin.server.service.StandInData;

/**
 * The settings tab, reached by logging in and choosing the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit builds this rule for each test instance and runs it around every test method.
	 */
	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * Set by openSettings, or directly in switchesToTheOtherMerchant; null before either runs.
	 */
	private HomePageActivity home;

	private SettingsFragment settings;

	/**
	 * Both fields are filled here; the fragment is looked up by the same tag that the intent asks
	 * the home activity to open on.
	 */
	private void openSettings(String phone, String password, String partyName) throws Exception {
		Intent intent = logIn(phone, password, partyName);
		intent.putExtra("fragmentTag", HomePageActivity.TAG_SETTINGS);
		home = open(intent);
		settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag(HomePageActivity.TAG_SETTINGS);
	}

	/** The account in 3-4-4 groups, the merchant, the app's version; the close button. */
	@Test
	public void showsAccountMerchantAndVersionAndCloses() throws Exception {
		openSettings("13800138000", "123456", "上海云桥商贸有限公司");

		// The phone number 13800138000 appears in 3-4-4 groups, as 138 0013 8000.
		assertEquals("138 0013 8000", settings.phoneText.getText().toString());
		assertEquals("上海云桥商贸有限公司", settings.nameText.getText().toString());
		String version = settings.versionTextView.getText().toString();
		// The version must contain 1.0.0 and no "$", so unexpanded placeholder text fails; the
		// message carries the actual text.
		assertTrue(version, version.contains("1.0.0") && !version.contains("$"));

		settings.setImage.performClick();
		assertTrue(home.isFinishing());
	}

	/**
	 * With two merchants the other one can be chosen; it becomes the current one, and the dashboard
	 * shown again after the switch shows its limits.
	 */
	@Test
	public void switchesToTheOtherMerchant() throws Exception {
		// Logs in with the second merchant, so the first one is left to switch to; the tab is
		// reached by tapping the bottom bar instead of the intent extra.
		home = open(logIn("13800138000", "123456", "杭州西湖便利店"));
		tap(home.bottomBar.getTabView(HomePageActivity.TAG_SETTINGS));
		settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag(HomePageActivity.TAG_SETTINGS);
		// Enabled only because this account has two merchants; compare oneMerchantCannotSwitch.
		assertTrue(settings.biz_app_set_user_back_layout.isEnabled());

		settings.biz_app_set_user_back_layout.performClick();
		Dialog choice = waitForDialog("上海云桥商贸有限公司");
		// The choice lists only the other merchant, never the current one.
		assertFalse(texts(choice).contains("杭州西湖便利店"));
		pick(choice, R.id.lam_merchant_select_list, "上海云桥商贸有限公司");

		// The name changes only after the switch request returns, so it is polled.
		waitUntil("the merchant name", new Callable<Boolean>() {
			public Boolean call() {
				return "上海云桥商贸有限公司".equals(settings.nameText.getText().toString());
			}
		});
		assertFalse(settings.changeDialog.isShowing());
		assertEquals("P1001", ((PartyInfo) context(1).getAttribute("party")).getPartyId());
		assertEquals("yes", context(1).getAttribute("changeMerchant"));

		// Tapping the expand-business tab shows the dashboard again, which must now carry the new
		// merchant's limits.
		tap(home.bottomBar.getTabView(HomePageActivity.TAG_EXPANDBUSINESS));
		assertLimits(home);
	}

	/** With one merchant there is nothing to switch to; the person's name is shown. */
	@Test
	public void oneMerchantCannotSwitch() throws Exception {
		// No party name is passed, since this account has a single merchant.
		openSettings("13900139000", "654321", null);

		assertFalse(settings.biz_app_set_user_back_layout.isEnabled());
		assertEquals(View.GONE, settings.biz_app_set_user_switch_tv.getVisibility());
		assertEquals("李娜", settings.nameText.getText().toString());
	}

	/** Logging out ends the session, forgets the password and opens the login screen. */
	@Test
	public void logoutGoesToLoginAndForgetsPassword() throws Exception {
		openSettings("13900139000", "654321", null);

		settings.logoutLayout.performClick();
		// The confirmation text embeds the logged-in phone number.
		Dialog confirm = waitForDialog("您确定注销用户13900139000吗？");
		confirm.findViewById(R.id.com_dialog_sure_tv).performClick();

		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The password is removed asynchronously, while the user name stays stored, as the next
		// assertion checks.
		waitUntil("the stored password to be dropped", new Callable<Boolean>() {
			public Boolean call() {
				return context(3).getAttribute("login_user_password") == null;
			}
		});
		assertEquals("13900139000", context(3).getAttribute("login_user_name"));
		assertFalse(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(SessionManager.class)
				.sessionIsAvailable());
	}

	/** A session the server lost sends the user to the login screen too. */
	@Test
	public void lostSessionGoesToLogin() throws Exception {
		openSettings("13900139000", "654321", null);

		// Invokes the app callback directly, as if the server had reported the session lost;
		// idle() then runs the work it queued.
		RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(TiAppCallbackImpl.class).callback();
		idle();

		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	/** The manual check says there is no newer version when the server knows none. */
	@Test
	public void updateCheckSaysNoNewerVersion() throws Exception {
		openSettings("13900139000", "654321", null);

		settings.versonLayout.performClick();
		waitUntil("the no-update toast", new Callable<Boolean>() {
			public Boolean call() {
				return "没有新版本更新".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * A newer release on the server is offered with its name, size and date; its download, not signed
	 * like the app, is refused and never handed to the installer.
	 */
	@Test
	public void updateCheckOffersNewerVersion() throws Exception {
		ApplicationInfo release = new ApplicationInfo();
		release.setAppName("商户展业 1.1.0");
		release.setAppVersionCode("2");
		// 5767168 bytes is 5.5 × 1048576, which the offer shows as 5.50M.
		release.setAppSize(5767168L);
		release.setDescription("修复问题");
		// Calendar months count from 0, so month 10 appears as 11 in the release-time text checked
		// below.
		release.setReleaseTime(new GregorianCalendar(2026, 10, 3, 9, 30).getTime());
		// The stored bytes are not an APK signed like the app, and the upgrade URL points at them
		// by their reserved id.
		String apkId = FileStore.reserve("apk");
		FileStore.store("apk", apkId, "not signed like the app".getBytes("UTF-8"));
		release.setAppUpgradeURL("/upload?type=apk&id=" + apkId);
		StandInData.get().addRelease(release);
		openSettings("13900139000", "654321", null);

		settings.versonLayout.performClick();
		Dialog offer = waitForDialog("商户展业 1.1.0");
		assertTrue(texts(offer).contains("5.50M"));
		assertTrue(texts(offer).contains("发布时间：2026-11-03"));

		offer.findViewById(R.id.com_sure_btn).performClick();
		waitUntil("the refused download", new Callable<Boolean>() {
			public Boolean call() {
				return "网络异常，检测更新失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Intent started;
		// Drains every started activity; none may be an ACTION_VIEW intent, so the download was
		// never handed on for install.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
		}
	}

	/** The contact dialog calls the service number and copies the QQ number. */
	@Test
	public void contactDialogCallsAndCopies() throws Exception {
		openSettings("13900139000", "654321", null);

		settings.contactLayout.performClick();
		// The latest dialog is the contact dialog just opened by the click above.
		ShadowDialog.getLatestDialog().findViewById(R.id.about_phone_tv).performClick();
		Intent call = nextStarted(home);
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:" + home.getString(R.string.config_service_phonenumber_str), call.getDataString());

		// The dialog is opened again before the QQ row is clicked, and getLatestDialog returns the
		// new one.
		settings.contactLayout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.about_qq_tv).performClick();
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(home.getString(R.string.config_service_qq_str), clipboard.getText().toString());
		// The toast uses a custom view, so its text is read from the TextView inside it, not from
		// getTextOfLatestToast.
		assertEquals("已复制至粘贴板", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.com_toast_textview))
				.getText().toString());
	}
}
