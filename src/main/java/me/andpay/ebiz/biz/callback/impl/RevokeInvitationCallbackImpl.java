/*
 * Reports the result of revoking an invitation on InvitationDetailActivity. Each outcome closes
 * the progress dialog first; a failure or network error then shows the given message as a centred
 * toast.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.ebiz.biz.callback.RevokeInvitationCallback;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.common.util.CallbackShowPatternUtil;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class RevokeInvitationCallbackImpl implements RevokeInvitationCallback {
    private InvitationDetailActivity invitationDetailActivity;

    public RevokeInvitationCallbackImpl(InvitationDetailActivity invitationDetailActivity) {
        this.invitationDetailActivity = invitationDetailActivity;
    }

    @Override
    public void processRevokeResult() {

        ProcessDialogUtil.closeDialog();

        // On success the activity's own onRevokeSuccess handling runs after the dialog closes and
        // before the invitation-revoked confirmation toast appears.
        invitationDetailActivity.onRevokeSuccess();

        CallbackShowPatternUtil.showMessageByCenterToast(invitationDetailActivity, "邀请已撤回。");
    }

    @Override
    public void processRevokeFailed(String errorMsg) {

        ProcessDialogUtil.closeDialog();

        CallbackShowPatternUtil.showMessageByCenterToast(invitationDetailActivity, errorMsg);
    }

    @Override
    public void networkError(String errorMsg) {

        ProcessDialogUtil.closeDialog();

        CallbackShowPatternUtil.showMessageByCenterToast(invitationDetailActivity, errorMsg);
    }
}
