package me.andpay.timobileframework.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells a second click of the same key (view) within CLICK_INTERVAL of the first.
 */
public class FastDoubleClickUtil {

	private static final long CLICK_INTERVAL = 500L;

	private static final Map<Integer, Long> lastClicks = new ConcurrentHashMap<Integer, Long>();

	public static boolean isFastDoubleClick(int key) {
		long now = System.currentTimeMillis();
		Long last = lastClicks.put(key, now);
		return last != null && now - last < CLICK_INTERVAL;
	}

	/**
	 * Forgets every click, e.g. when the screen stops.
	 */
	public static void clearFastView() {
		lastClicks.clear();
	}
}
