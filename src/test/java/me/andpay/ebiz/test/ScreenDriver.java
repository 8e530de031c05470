package me.andpay.ebiz.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.FirstPageActivity;
import me.andpay.ebiz.biz.activity.LoginActivity;
import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.dao.model.District;
import me.andpay.timobileframework.mvc.context.TiContext;
import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.util.FastDoubleClickUtil;

/**
 * Drives screens as the system would: opens the activity an intent names (explicitly or by its
 * action), waits for the app's background work while running the main looper, reads dialogs.
 */
public final class ScreenDriver {

	private ScreenDriver() {
	}

	/**
	 * Each test is a new process: EBIZContext keeps its contexts in static fields, once per
	 * process.
	 */
	public static void freshProcess() {
		ReflectionHelpers.setStaticField(EBIZContext.class, "appContext", null);
		ReflectionHelpers.setStaticField(EBIZContext.class, "appConfig", null);
	}

	/** Scope 1 (memory) or 3 (persisted) of the running application. */
	public static TiContext context(int scope) {
		return ((TiApplication) RuntimeEnvironment.getApplication()).getContextProvider().provider(scope);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(activityName(intent));
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The class name of the activity the intent opens: the one it names, else the one that handles its action. */
	public static String activityName(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing handles " + intent, info);
		return info.activityInfo.name;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		waitUntil(what, 15000, condition);
	}

	/** Runs the main looper until the condition holds (the server answers on other threads), failing after timeoutMillis. */
	public static void waitUntil(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The next activity the given one starts, waiting for it. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		waitUntil("an activity started by " + activity, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The dialog shown last, once one is showing whose text contains the given text. */
	public static Dialog waitForDialog(final String text) throws Exception {
		try {
			waitUntil("a dialog saying " + text, new Callable<Boolean>() {
				public Boolean call() {
					Dialog dialog = ShadowDialog.getLatestDialog();
					return dialog != null && dialog.isShowing() && texts(dialog).toString().contains(text);
				}
			});
		} catch (AssertionError e) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			throw new AssertionError(e.getMessage() + "; latest dialog: " + (dialog == null ? null : texts(dialog))
					+ ", latest toast: " + ShadowToast.getTextOfLatestToast());
		}
		return ShadowDialog.getLatestDialog();
	}

	public static List<String> texts(Dialog dialog) {
		List<String> texts = new ArrayList<String>();
		collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static List<String> collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
		return texts;
	}

	/** Key by key at the cursor, as the keyboard does. */
	public static void type(EditText edit, String keys) {
		edit.requestFocus();
		edit.setSelection(edit.getText().length());
		for (char key : keys.toCharArray()) {
			edit.getText().insert(edit.getSelectionEnd(), String.valueOf(key));
		}
	}

	/**
	 * Logs in from the app's start through the login screen; with partyName, picks that merchant from the list the
	 * server's parties fill. Returns the intent that opens home.
	 */
	public static Intent logIn(String phone, String password, String partyName) throws Exception {
		Activity first = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		LoginActivity login = open(nextStarted(open(nextStarted(first))));
		type(login.userNameText, phone);
		type(login.passwordText, password);
		login.loginBtn.performClick();
		if (partyName != null) {
			pick(waitForDialog(partyName), R.id.lam_merchant_select_list, partyName);
		}
		return nextStarted(login);
	}

	/** Taps the row of a list in a dialog whose text is the given one. */
	public static void pick(Dialog dialog, int listId, String rowText) {
		ListView list = (ListView) dialog.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (collect(row, new ArrayList<String>()).contains(rowText)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		fail("no row " + rowText);
	}

	/** Picks each name in turn on the city screen: province (level 0), city (1), district (2). */
	public static void chooseCity(final SelectCityActivity city, String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			final int level = i;
			waitUntil(name + " in the list", () -> cityRow(city, name, level) >= 0);
			int position = cityRow(city, name, level);
			city.sortListView.performItemClick(null, position, position);
		}
	}

	private static int cityRow(SelectCityActivity city, String name, int level) {
		for (int i = 0; i < city.adapter.getCount(); i++) {
			District row = (District) city.adapter.getItem(i);
			if (name.equals(row.getName()) && row.getLevel() == level) {
				return i;
			}
		}
		return -1;
	}

	/** A tap after a pause longer than the double-tap interval. */
	public static void tap(View view) {
		FastDoubleClickUtil.clearFastView();
		assertTrue(view.performClick());
	}
}
