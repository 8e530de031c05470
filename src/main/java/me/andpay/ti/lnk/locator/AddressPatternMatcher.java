package me.andpay.ti.lnk.locator;

import java.util.regex.Pattern;

public class AddressPatternMatcher {

	/**
	 * Matches the address text against a pattern where '*' stands for any run of characters.
	 */
	public static boolean match(Address addr, String pattern) {
		if (pattern == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("\\*", -1)) {
			if (regex.length() > 0) {
				regex.append(".*");
			}
			regex.append(Pattern.quote(part));
		}
		return addr.toString().matches(regex.toString());
	}
}
