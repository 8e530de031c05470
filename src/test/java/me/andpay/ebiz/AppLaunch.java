package me.andpay.ebiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.biz.activity.FirstPageActivity;
import me.andpay.ebiz.test.ScreenDriver;
import me.andpay.ebiz.test.StandInServerRule;
import standin.server.service.StandInData;

/**
 * Starts the app from its launcher, follows the screens it opens by itself and prints the one it
 * reaches; with -Dapp.login=phone:password it starts logged in (not part of the test run: `mvn test -Dtest=AppLaunch`, see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void launch() throws Exception {
		// -Dapp.login=phone:password stores the credentials an earlier login keeps, so the app logs in by itself
		String login = System.getProperty("app.login");
		if (login != null) {
			ScreenDriver.context(3).setAttribute("login_user_name", login.split(":")[0]);
			ScreenDriver.context(3).setAttribute("login_user_password", StandInData.digest(login.split(":")[1]));
		}
		Activity screen = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		while (true) {
			long deadline = System.currentTimeMillis() + 3000;
			while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
				ScreenDriver.idle();
				Thread.sleep(20);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			screen = ScreenDriver.open(next);
		}
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen reached: " + screen.getClass().getName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			texts.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(text)
					.append(hint != null && text.length() == 0 ? "[" + hint + "]" : "");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
