/*
 * Removes spaces from a string and puts one back before each listed index, counted in the text
 * without spaces; a null input gives an empty string.
 */
package me.andpay.mobile.baseui.util;

public class SegmentStringUtil {
	
	
	private SegmentStringUtil(){
		
	}

	public static String segmentInputString(String inputString,
			int... segmentPoints) {
		if (inputString == null) {
			return "";
		}

		String inputTextWithoutSpaces = inputString.replace(" ", "").trim();

		StringBuffer buffer = new StringBuffer();

		int spaceNum = 0;

		for (int i = 0; i < inputTextWithoutSpaces.length(); i++) {
			buffer.append(inputTextWithoutSpaces.substring(i, i + 1));

			// The space goes before character i. For "13812345678" with points 3 and 7, i=3 yields
			// "138 1" and the result is "138 1234 5678"; spaceNum moves the insert position past
			// the spaces already added.
			if (isSet(i, segmentPoints) && i != 0) {
				buffer.insert(i + spaceNum, " ");
				spaceNum++;
			}
		}

		return buffer.toString().trim();
	}

	private static boolean isSet(int value, int... setArray) {
		boolean found = false;
		for (int s : setArray) {
			if (value == s) {
				found = true;
				break;
			}
		}

		return found;
	}

}
