/*
 * Receives the outcome of resending an invitation, with server and network failures reported
 * separately.
 */
package me.andpay.ebiz.biz.callback;

/**
 * 重发邀请结果回调
 */
public interface ResendInvitationCallback {

	public void resendInvitationSuccess();

	public void resendInvitationFailed(String errorMsg);

	public void networkError(String errorMsg);
}
