/*
 * Handles the answer to an application submit made from any EbizBaseActivity. Both answers first
 * close the progress dialog. On success, the returned apply id goes into the flow's
 * ExpandBusinessContext and the flow advances from the submitting activity along "success5". On
 * failure, a prompt dialog shows the server's message and the page stays where it is.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.open.ApplyPartyResponse;
import me.andpay.ebiz.biz.callback.ApplyPartyCallback;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 提交开户申请回调（结算账户页提交，或修改资料时证件照页提交）：成功记下申请单号并进入结果页，失败提示原因。
 */
@CallBackHandler
public class ApplyPartyCallbackImpl extends AfterProcessWithErrorHandler implements ApplyPartyCallback {

	private EbizBaseActivity submitActivity;

	public ApplyPartyCallbackImpl(EbizBaseActivity submitActivity) {
		super(submitActivity);
		this.submitActivity = submitActivity;
	}

	@Override
	public void afterRequest(ModelAndView mv) {

	}

	@Override
	public void applyPartySuccess(ApplyPartyResponse response) {
		ProcessDialogUtil.closeDialog();
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		expandBusinessContext.setApplyId(response.getApplyId());
		// The next step is taken from submitActivity, so the same transition name applies
		// whichever page made the submit.
		TiFlowControlImpl.instanceControl().nextSetup(submitActivity, "success5");
	}

	@Override
	public void applyPartyFailed(String errorMsg) {
		ProcessDialogUtil.closeDialog();
		// The user stays on the submitting page and can correct the data and submit again.
		PromptDialog dialog = new PromptDialog(submitActivity, "提交失败", errorMsg);
		dialog.show();
	}
}
