package me.andpay.timobileframework.util;

import java.util.Calendar;

public class DateUtil {

	/**
	 * Today's day of the week, 1 for Monday to 7 for Sunday.
	 */
	public static int getDayOfWeek() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}
}
