package me.andpay.ebiz.biz.callback;

import java.util.Map;

/**
 * Answer of /biz/prepareStartFlow.action prepareFastBanks: the flow type asked for and the
 * issuer ids of the fast-opening banks, corporate under "fast_stl_open_paras" and personal under
 * "fast_issuerId_stl_open_paras".
 */
public interface PrepareStartFlowCallback {

	void prepareT0Success(String flowType, Map map);

	void prepareT0Faild(String message);
}
