/*
 * Converts byte arrays to and from hexadecimal text, two characters per byte, writing upper case.
 */
package me.andpay.timobileframework.util;

public class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String bytesToHexString(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops the sign bits the shift carries in from negative bytes, so a byte of
			// 0xA5 gives index 10 ('A'), then 5.
			hex[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
			hex[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return new String(hex);
	}

	/**
	 * Upper or lower case; an odd length or a non-hex character throws IllegalArgumentException.
	 */
	public static byte[] hexString2Bytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			// For "a5", high is 10 and low is 5, giving 0xA5, which casts to the byte -91.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
