package me.andpay.ti.util;

public class SleepUtil {

	/**
	 * Sleeps without a checked exception; an interrupt ends the sleep and keeps the thread's
	 * interrupted flag.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
