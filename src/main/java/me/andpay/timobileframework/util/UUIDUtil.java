/*
 * Returns a fresh random UUID in its 36-character hyphenated string form.
 */
package me.andpay.timobileframework.util;

import java.util.UUID;

public class UUIDUtil {
	public static String getUUID(){
		UUID uuid=UUID.randomUUID();
		return uuid.toString();
	}
}
