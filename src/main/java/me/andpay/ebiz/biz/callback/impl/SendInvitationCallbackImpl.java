/*
 * Closes the progress dialog at the start of every outcome of sending an invitation. On success it
 * clears the fragment's input fields and shows a centred toast. On failure or a network error it
 * shows the supplied message in a prompt dialog.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ebiz.biz.callback.InvitationCallback;
import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.common.util.CallbackShowPatternUtil;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class SendInvitationCallbackImpl implements InvitationCallback{
	
	private SelfExpandBusniessFragment fragment;
	
	public SendInvitationCallbackImpl (SelfExpandBusniessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void sendInvitationSuccess() {
		ProcessDialogUtil.closeDialog();
		fragment.clearInputInfo();
		CallbackShowPatternUtil.showMessageByCenterToast(fragment.getActivity(), "邀请已发送。");
	}

	@Override
	public void sendInvitationFailed(String errorMsg) {
		ProcessDialogUtil.closeDialog();
		CallbackShowPatternUtil.showMessageByPromptDialog(fragment.getActivity(), "提示", errorMsg);
	}

	@Override
	public void networkError(String errorMsg) {
		ProcessDialogUtil.closeDialog();
		CallbackShowPatternUtil.showMessageByPromptDialog(fragment.getActivity(), "提示", errorMsg);
	}
	
}
