package me.andpay.ebiz.biz.util;

public class SegmentUtil {

	/**
	 * Puts a space after each fitting index in indexArray, which must be ascending. For example,
	 * "1234567890123456" with {4,8,12} gives "1234 5678 9012 3456".
	 */
	public static String segmentString(String str, int[] indexArray) {
		StringBuffer sb = new StringBuffer();

		int fixIndex = findIndex(str, indexArray);
		if (0 < fixIndex) {
			String endStr = "";
			if (str.length() > indexArray[fixIndex - 1]) {
				endStr = str.substring(indexArray[fixIndex - 1], str.length());
			}
			for (int i = 0; i < fixIndex; i++) {
				if (i == 0) {
					sb.append(str.subSequence(0, indexArray[0]));
					sb.append(" ");
				} else {
					sb.append(str.subSequence(indexArray[i - 1],
							indexArray[i]));
					sb.append(" ");
				}
			}
			sb.append(endStr);
			str = sb.toString();
		}

		return str;
	}

	/**
	 * Returns the number of indices that fall inside str, up to the first one that does not; 0
	 * leaves str unchanged.
	 */
	private static int findIndex(String str, int[] indexArray) {
		int length = str.length();
		for (int i = 0; i < indexArray.length; i++) {
			if (indexArray[i] >= length) {
				return i;
			}
		}
		return indexArray.length;
	}

}
