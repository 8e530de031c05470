package me.andpay.timobileframework.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringConvertor {

	/**
	 * Two decimals with thousands separators, e.g. 1000 gives "1,000.00"; null gives "".
	 */
	public static String convert2Currency(BigDecimal amount) {
		if (amount == null) {
			return "";
		}
		return new DecimalFormat("#,##0.00").format(amount);
	}
}
