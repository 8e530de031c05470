package me.andpay.timobileframework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a PRC resident ID number: 18 characters (17 digits, a valid birth date, and the ISO 7064
 * MOD 11-2 check character, digit or X) or the older 15 digits with a valid birth date.
 */
public class IDCardUtil {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean validate(String idNo) {
		if (idNo == null) {
			return false;
		}
		if (idNo.matches("\\d{15}")) {
			return isDate("19" + idNo.substring(6, 12));
		}
		if (!idNo.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		if (!isDate(idNo.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11] == Character.toUpperCase(idNo.charAt(17));
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
