/*
 * Reports the result of resending an invitation on InvitationDetailActivity. Each of the three
 * outcomes first closes the progress dialog, then shows a centred toast: a fixed invitation-resent
 * text on success, and the given error message on a business failure or a network error, which are
 * handled the same way.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.ebiz.biz.callback.ResendInvitationCallback;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.common.util.CallbackShowPatternUtil;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class ResendInvitationCallbackImpl implements ResendInvitationCallback {
    private InvitationDetailActivity invitationDetailActivity;

    public ResendInvitationCallbackImpl(InvitationDetailActivity invitationDetailActivity) {
        this.invitationDetailActivity = invitationDetailActivity;
    }

    @Override
    public void resendInvitationSuccess() {
        ProcessDialogUtil.closeDialog();
        CallbackShowPatternUtil.showMessageByCenterToast(invitationDetailActivity, "邀请已重发。");
    }

    @Override
    public void resendInvitationFailed(String errorMsg) {
        ProcessDialogUtil.closeDialog();
        CallbackShowPatternUtil.showMessageByCenterToast(invitationDetailActivity, errorMsg);
    }

    @Override
    public void networkError(String errorMsg) {
        ProcessDialogUtil.closeDialog();
        CallbackShowPatternUtil.showMessageByCenterToast(invitationDetailActivity, errorMsg);
    }
}
