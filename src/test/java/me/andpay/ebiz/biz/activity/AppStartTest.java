package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.nextStarted;
import static me.andpay.ebiz.test.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.context.TiContext;
import roboguice.RoboGuice;

/**
 * Opening the app: from the launcher through flow com_start_flow to the start screen, which, with
 * no stored credentials, starts flow lam_login_flow and the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * No user name or password stored by an earlier login.
	 */
	@Before
	public void noStoredCredentials() {
		TiContext appConfig = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
				.getInstance(EBIZContext.class).getAppConfig();
		appConfig.removeAttribute("login_user_name");
		appConfig.removeAttribute("login_user_password");
	}

	@Test
	public void launcherReachesLoginFormWithoutStoredCredentials() throws Exception {
		FirstPageActivity first = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		// the launcher waits half a second on a background thread before it starts the flow
		Intent toStart = nextStarted(first);
		assertEquals(StartAppActivity.class.getName(), toStart.getComponent().getClassName());
		assertEquals("com_start_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());

		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class, toStart).setup().get();
		assertNotNull(start.getAppContext().getAttribute("device_info"));
		assertTrue(start.isFinishing());
		Intent toLogin = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("lam_login_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertEquals(View.VISIBLE, login.loginContent.getVisibility());
		assertTrue(login.userNameText.isShown());
		assertTrue(login.passwordText.isShown());
		assertEquals("", login.userNameText.getText().toString());
		assertFalse(login.loginBtn.isEnabled());
	}

	/**
	 * The phone is typed in 3-4-4 groups; the button needs all 11 digits and a password of more
	 * than 5 characters.
	 */
	@Test
	public void loginButtonNeedsElevenDigitPhoneAndPasswordOfSixCharacters() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		type(login.userNameText, "1380013800");
		type(login.passwordText, "123456");
		assertEquals("138 0013 800", login.userNameText.getText().toString());
		assertFalse(login.loginBtn.isEnabled());

		type(login.userNameText, "0");
		assertEquals("138 0013 8000", login.userNameText.getText().toString());
		assertTrue(login.loginBtn.isEnabled());

		login.passwordText.getText().delete(5, 6);
		assertFalse(login.loginBtn.isEnabled());
	}
}
