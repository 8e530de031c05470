package me.andpay.map.util;

public class StringUtil {

	public static boolean isNotEmpty(CharSequence str) {
		return str != null && str.length() > 0;
	}

	/**
	 * The text without any white space (addresses and city names are sent to the geocoder so);
	 * null stays null.
	 */
	public static String replaceSpace(String str) {
		return str == null ? null : str.replaceAll("\\s", "");
	}
}
