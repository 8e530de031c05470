/*
 * Validation error codes; each value repeats the suffix of its constant's name.
 */
package me.andpay.ebiz.biz.constant;

public class ValidateErrorCodes {

	public static final String BIZ_VEC_A0001 = "A0001";// 公共验证错误信息
	public static final String BIZ_VEC_A0002 = "A0002";// 确认密码与原密码不一致
}
