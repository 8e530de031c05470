package me.andpay.ebiz.biz.register;

import static me.andpay.ebiz.test.ScreenDriver.idle;
import static me.andpay.ebiz.test.ScreenDriver.open;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.FirstPageActivity;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.activity.LoginActivity;
import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.biz.activity.StartAppActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.test.ScreenDriver;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * Drives the app as a user does: from the launcher through login to the home screen, taps, typing,
 * and the screens the app starts, waiting for the answers of the stand-in server.
 */
final class RegisterDriver {

	static final String VALID_ID = "11010519491231002X";

	private RegisterDriver() {
	}

	/**
	 * A fresh start of the app (as a new process: see ScreenDriver.freshProcess): launcher → start
	 * screen → login as the one-merchant user → home.
	 */
	static HomePageActivity loginToHome() {
		ScreenDriver.freshProcess();
		Robolectric.buildActivity(FirstPageActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		open(nextStarted(StartAppActivity.class));
		LoginActivity login = open(nextStarted(LoginActivity.class));
		login.userNameText.setText("139 0013 9000");
		login.passwordText.setText("654321");
		login.loginBtn.performClick();
		return open(nextStarted(HomePageActivity.class));
	}

	/** From the one-merchant user's home (loginToHome). */
	static RegisterPersonalActivity startRegistration(int tileId) {
		return startRegistration(loginToHome(), tileId);
	}

	/** Home → the dashboard tile (confirming the one-time location notice) → personal info. */
	static RegisterPersonalActivity startRegistration(HomePageActivity home, int tileId) {
		tap(home.findViewById(tileId));
		clickSure(PromptDialog.class);
		return open(nextStarted(RegisterPersonalActivity.class));
	}

	/** Personal info typed and verified by the server → shop info. */
	static RegisterCompanyActivity toShopInfo(String phone) {
		RegisterPersonalActivity personal = startRegistration(R.id.biz_dashboard_selfemployed_layout);
		fillPersonal(personal, "王小明", VALID_ID, phone);
		personal.nextBtn.performClick();
		RegisterCompanyActivity company = open(nextStarted(RegisterCompanyActivity.class));
		// the screen locates the device and fills the city from it
		await(() -> company.cityTextView.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return company;
	}

	static void fillPersonal(RegisterPersonalActivity personal, String name, String id, String phone) {
		personal.nameEdit.setText(name);
		personal.identityEdit.setText(id);
		personal.phoneNumberEdit.setText(phone);
	}

	/** Taps the row of that name on the city screen once the list holds it, and waits for what follows. */
	static void pick(final SelectCityActivity city, final String name) {
		await(() -> position(city, name) >= 0);
		int position = position(city, name);
		District row = (District) city.adapter.getItem(position);
		city.sortListView.performItemClick(null, position, position);
		// the next level replaces the list (上海市's city is 上海市 too)
		await(() -> city.isFinishing() || !city.sourceDateList.contains(row));
	}

	private static int position(SelectCityActivity city, String name) {
		for (int i = 0; i < city.adapter.getCount(); i++) {
			if (name.equals(((District) city.adapter.getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	static ExpandBusinessContext flowContext() {
		return TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
	}

	/** Waits (up to 10 s) for the next screen the app starts, which must be of the given class. */
	static Intent nextStarted(Class<? extends Activity> type) {
		final Intent[] found = new Intent[1];
		await(() -> {
			found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return found[0] != null;
		});
		if (!type.getName().equals(ScreenDriver.activityName(found[0]))) {
			fail("expected " + type.getName() + " but the app started " + found[0]);
		}
		return found[0];
	}

	/** Nothing more was started. */
	static boolean nothingStarted() {
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
	}

	/** The showing dialog of that type, waiting for it. */
	static <T extends Dialog> T dialog(final Class<T> type) {
		await(() -> showing(type) != null);
		return showing(type);
	}

	private static <T extends Dialog> T showing(Class<T> type) {
		T found = null;
		for (Dialog each : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(each) && each.isShowing()) {
				found = type.cast(each);
			}
		}
		return found;
	}

	static String message(Dialog dialog) {
		return ((android.widget.TextView) dialog.findViewById(R.id.com_prompt_dialog_tv)).getText().toString();
	}

	static void clickSure(Class<? extends Dialog> type) {
		Dialog shown = dialog(type);
		int sure = shown instanceof OperationDialog ? R.id.com_dialog_sure_tv : R.id.com_prompt_sure_btn;
		shown.findViewById(sure).performClick();
		idle();
	}

	/** A user's pause: a second tap on the same button within 500 ms is dropped as a double click. */
	static void pause() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void touchUp(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	/** A tap after a pause longer than the double-tap interval, and the main looper run. */
	static void tap(View view) {
		ScreenDriver.tap(view);
		idle();
	}

	/** ScreenDriver.waitUntil with a 10 s limit, for tests that throw no checked exception. */
	static void await(Callable<Boolean> condition) {
		try {
			ScreenDriver.waitUntil("the condition", 10000, condition);
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
