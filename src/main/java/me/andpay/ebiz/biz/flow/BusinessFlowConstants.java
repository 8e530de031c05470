/*
 * Integer codes telling an invited self-registered merchant (0) from an ordinary merchant (1).
 */
package me.andpay.ebiz.biz.flow;

public interface BusinessFlowConstants {

	/*** 邀请自主注册商户 ***/
	int SELF_EMPLOYED = 0;
	
	/*** 商户 ***/
	int MERCHANT = 1;
}
