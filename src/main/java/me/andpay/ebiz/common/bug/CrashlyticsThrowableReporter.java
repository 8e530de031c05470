/*
 * Each submitError logs any extra text to Crashlytics before recording the exception, so that text
 * appears in the log attached to the same event.
 */
package me.andpay.ebiz.common.bug;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

/**
 * Reports errors as Crashlytics non-fatal events, with any extra data logged before them.
 */
public class CrashlyticsThrowableReporter implements ThrowableReporter {

	@Override
	public void submitError(Throwable throwable, Object astrack) {
		// A null extra object adds no log line.
		if (astrack != null) {
			Crashlytics.log(String.valueOf(astrack));
		}
		Crashlytics.logException(throwable);
	}

	@Override
	public void submitError(Throwable throwable) {
		Crashlytics.logException(throwable);
	}

	@Override
	public void submitError(String errorMessage, Map<String, String> context) {
		// The context map is logged through its toString, and a new Exception built from the
		// message gives Crashlytics an event to record.
		Crashlytics.log(errorMessage + " " + context);
		Crashlytics.logException(new Exception(errorMessage));
	}
}
