/*
 * Holds a constant shared by the transaction-query screens.
 */
package me.andpay.ebiz.biz;

/**
 * 交易查询（tqm）相关常量：查询条件页返回时使用的请求码
 */
public class TqmProvider {

	public static final int TQM_RESULT_CODE_CONDITION = 2001;

}
