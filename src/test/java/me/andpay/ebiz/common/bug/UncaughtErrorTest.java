package me.andpay.ebiz.common.bug;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.runtime.TiAndroidRuntimeInfo;
import roboguice.RoboGuice;

/**
 * Crash reporting: an error no code catches on a screen's thread goes to ThrowableSense,
 * which records it and hands it to SystemErrorHandler (reported, session dropped, no current screen);
 * the recorded error is reported again at the app's next start.
 */
@RunWith(RobolectricTestRunner.class)
public class UncaughtErrorTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void uncaughtErrorIsHandledRecordedAndReportedAtNextStart() throws Exception {
		HomePageActivity home = open(logIn("13900139000", "654321", null));
		SessionManager sessions = RoboGuice.getInjector(home).getInstance(SessionManager.class);
		assertTrue(sessions.sessionIsAvailable());

		// what the VM does with an error nothing catches on the main thread
		Thread main = Thread.currentThread();
		RuntimeException error = new RuntimeException("首页出错");
		main.getUncaughtExceptionHandler().uncaughtException(main, error);

		assertFalse(sessions.sessionIsAvailable());
		assertNull(TiAndroidRuntimeInfo.getCurrentActivity());
		assertSame(error, lastCrashlyticsReport());

		launch();
		waitUntil("the recorded error reported at start", () -> lastCrashlyticsReport() != null
				&& lastCrashlyticsReport().getMessage().contains("java.lang.RuntimeException: 首页出错"));
	}

	private static Throwable lastCrashlyticsReport() {
		Throwable last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
			if (item.throwable != null) {
				last = item.throwable;
			}
		}
		return last;
	}
}
