/*
 * Turns activity start and stop callbacks into events published through EventPublisherManager. It
 * sends a start and a stop event for each activity, carrying a trace number and the time the
 * activity was visible, plus application background, foreground and start events. The application
 * counts as gone to background when the most recently started activity is the one that stops, and
 * as returning when that same activity starts again. Per-activity trace numbers and start times
 * are kept in two maps keyed by class name; they are filled on start and emptied on stop.
 */
package me.andpay.timobileframework.mvc.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import me.andpay.timobileframework.publisher.manager.EventPublisherManager;
import me.andpay.timobileframework.util.UUIDUtil;

public class TiActivityLifecycleCallbacks implements
		Application.ActivityLifecycleCallbacks {

	/**
	 * This is two minutes in milliseconds. A return after a longer absence is reported as a fresh
	 * start rather than a foreground event.
	 */
	private static final long RESTART_INTERVAL = 120 * 1000L;

	private String startedActivityName;

	private String stoppedActivityName;

	/**
	 * Entries are keyed by class name, so two live instances of one class share an entry, and the
	 * later start overwrites the earlier one.
	 */
	private Map<String, String> traceNoMap = new HashMap<String, String>();

	private Map<String, Long> durationMap = new HashMap<String, Long>();

	/**
	 * Stop time of the activity whose stop sent the application to background; it is compared
	 * against the next start.
	 */
	private long goBackTime;

	private boolean onBack;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedActivityName = activity.getClass().getName();
		long startTime = System.currentTimeMillis();

		// Returning from background: a long absence counts as a new application start
		if (startedActivityName.equals(stoppedActivityName) && onBack) {
			// Example: a stop at 0 ms and a restart at 150000 ms gives 150000 > 120000, so a start
			// event is published; a restart at 60000 ms sends a foreground event instead.
			if (startTime - goBackTime > RESTART_INTERVAL) {
				EventPublisherManager.getInstance().publishApplicationStartEvent();
			} else {
				EventPublisherManager.getInstance().publishApplicationForegroundEvent();
			}
			// Cleared so that later starts of the same activity are not treated as returns from
			// background.
			onBack = false;
		}

		final String traceNo = UUIDUtil.getUUID();
		traceNoMap.put(startedActivityName, traceNo);
		durationMap.put(startedActivityName, startTime);

		EventPublisherManager.getInstance().publishActivityStartEvent(activity.getClass().getName(), traceNo, startTime);
	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		stoppedActivityName = activity.getClass().getName();
		long stopTime = System.currentTimeMillis();

		// The last started activity stopping means the application went to background
		if (stoppedActivityName.equals(startedActivityName)) {
			goBackTime = stopTime;
			EventPublisherManager.getInstance().publishApplicationBackgroundEvent();
			onBack = true;
		}

		// The trace number is read before it is removed. If no start was recorded for this class,
		// traceNo is null and is passed on as null.
		final String traceNo = traceNoMap.get(stoppedActivityName);
		if (traceNoMap.containsKey(stoppedActivityName)) {
			traceNoMap.remove(stoppedActivityName);
		}

		final long startTime;
		if (durationMap.containsKey(stoppedActivityName)){
			startTime = durationMap.get(stoppedActivityName);
			durationMap.remove(stoppedActivityName);
		} else {
			// Without a recorded start, the duration comes out as zero.
			startTime = stopTime;
		}
		long duration = stopTime - startTime;
		EventPublisherManager.getInstance().publishActivityStopEvent(activity.getClass().getName(), traceNo, stopTime, duration);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

}
