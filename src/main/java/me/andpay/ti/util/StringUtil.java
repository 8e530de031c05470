/*
 * Null-safe checks on text: empty means null or zero length, and blank also counts text made only
 * of whitespace.
 */
package me.andpay.ti.util;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(CharSequence str) {
		if (str == null) {
			return true;
		}
		// Text of just a tab and a space passes every char of this loop, so isBlank gives true
		// while isEmpty gives false.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}
}
