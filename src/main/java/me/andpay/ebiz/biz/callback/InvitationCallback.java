/*
 * Receives the outcome of sending an invitation, with server and network failures reported
 * separately.
 */
package me.andpay.ebiz.biz.callback;

/**
 * 发送邀请结果回调
 */
public interface InvitationCallback {

	public void sendInvitationSuccess();

	public void sendInvitationFailed(String errorMsg);

	public void networkError(String errorMsg);
}
