/*
 * Forwards the invitation detail query to its activity: a record fills the page, and both a failed
 * query and a network error go to the same showErrorMsg.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.ebiz.biz.callback.GetInvitationDetailCallback;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 邀请详情查询回调：成功填充详情页，失败提示错误信息
 */
@CallBackHandler
public class GetInvitationDetailCallbackImpl implements GetInvitationDetailCallback {

	private InvitationDetailActivity activity;

	public GetInvitationDetailCallbackImpl(InvitationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getInvitationDetailSuccess(InvitationRecord record) {
		activity.fillViewWithRecord(record);
	}

	@Override
	public void getInvitationDetailFailed(String errorMsg) {
		activity.showErrorMsg(errorMsg);
	}

	/**
	 * A network error gets no handling of its own; the user sees the same display as for a failed
	 * query.
	 */
	@Override
	public void networkError(String errorMsg) {
		activity.showErrorMsg(errorMsg);
	}
}
