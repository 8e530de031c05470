/*
 * Receives the outcome of revoking an invitation, with server and network failures reported
 * separately.
 */
package me.andpay.ebiz.biz.callback;

/**
 * 撤回邀请结果回调
 */
public interface RevokeInvitationCallback {

	public void processRevokeResult();

	public void processRevokeFailed(String errorMsg);

	public void networkError(String errorMsg);
}
