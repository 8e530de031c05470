package me.andpay.timobileframework.runtime;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity in front (set by TiActivity when it resumes); held weakly.
 */
public class TiAndroidRuntimeInfo {

	private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

	/**
	 * Null clears it.
	 */
	public static void setup(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	public static Activity getCurrentActivity() {
		return currentActivity.get();
	}
}
