/*
 * Receives one merchant application's detail, or a failure message.
 */
package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.open.PartyApplyDetail;

/**
 * 商户申请详情查询回调
 */
public interface QueryApplyDetailCallback {

	public void querySuccess(PartyApplyDetail applyDetail);

	public void queryFaild(String message);
}
