package me.andpay.timobileframework.util;

import java.math.BigDecimal;
import java.util.Random;

public class RandomUtil {
	/**
	 * 获取指定长度的随机数
	 */
	public static String getFixLenthString(int strLength) {

		// For length 4, 1.2345 × 10^4 gives "12345", and the four digits after the leading 1
		// give "2345".
		Random rm = new Random();

		// 获得随机数
		double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);

		// 将获得的获得随机数转化为字符串
		String fixLenthString = new BigDecimal(pross).toPlainString();

		// 返回固定的长度的随机数
		return fixLenthString.substring(1, strLength + 1);
	}
}
