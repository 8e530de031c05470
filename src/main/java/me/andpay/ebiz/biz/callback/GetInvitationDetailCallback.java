/*
 * Receives the result of an invitation detail query: the record, a server-side failure message, or
 * a network error.
 */
package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.open.InvitationRecord;

/**
 * 邀请详情查询回调
 */
public interface GetInvitationDetailCallback {

	public void getInvitationDetailSuccess(InvitationRecord record);

	public void getInvitationDetailFailed(String errorMsg);

	public void networkError(String errorMsg);
}
