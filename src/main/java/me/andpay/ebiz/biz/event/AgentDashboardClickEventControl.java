/*
 * Handles clicks on the agent dashboard. The back image closes the activity. The self-employed
 * tile starts flow type "0" and the merchant tile starts flow type "1". Before the first flow
 * request, a location-permission prompt is shown once, and its sure button sends the request.
 * Otherwise the request goes out at once: an async call to the prepare-start-flow action, handled
 * by AgentPrepareStartFlowCallbackImpl.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.AgentHelpExpandBusinessActivity;
import me.andpay.ebiz.biz.callback.impl.AgentPrepareStartFlowCallbackImpl;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class AgentDashboardClickEventControl extends AbstractEventController {
	public void onClick(Activity activity, FormBean formBean, View element) {
		AgentHelpExpandBusinessActivity agentHelpEbActivity = (AgentHelpExpandBusinessActivity) activity;

		switch (element.getId()) {
		case R.id.biz_agent_dashboard_back_img:
			agentHelpEbActivity.finish();
			break;
		case R.id.biz_dashboard_selfemployed_layout:
			String locationDialogUse = (String) agentHelpEbActivity
					.getAppConfig()
					.getAttribute("once_lacation_dialog_use");
			// A blank config flag means the prompt has not been shown yet, so the request waits
			// for the prompt's sure button.
			if (StringUtil.isBlank(locationDialogUse)) {
				initDialog(agentHelpEbActivity, "0");
			} else {
				request(agentHelpEbActivity, "0");
			}
			break;
		case R.id.biz_dashboard_merchant_layout:
			locationDialogUse = (String) agentHelpEbActivity
					.getAppConfig()
					.getAttribute("once_lacation_dialog_use");
			if (StringUtil.isBlank(locationDialogUse)) {
				initDialog(agentHelpEbActivity, "1");
			} else {
				request(agentHelpEbActivity, "1");
			}
			break;
		default:
			break;
		}
	}

	private void request(AgentHelpExpandBusinessActivity activity, String type) {
		EventRequest request = activity.generateSubmitRequest(activity);
		request.open(
				"/biz/prepareStartFlow.action",
				"prepareFastBanks",
				EventRequest.Pattern.async);
		// The callback is attached before submit, so the async reply always has a handler.
		request.callBack(new AgentPrepareStartFlowCallbackImpl(activity));
		request.getSubmitData().put("flowType", type);
		request.submit();
	}

	private void initDialog(final AgentHelpExpandBusinessActivity activity, final String type) {
		final PromptDialog diPromptDialog = new PromptDialog(activity, "提示", "允许APOS使用您的位置信息，以保证正常交易。");
		diPromptDialog.setSureButtonOnclickListener(new View.OnClickListener() {
			public void onClick(View v) {
				diPromptDialog.dismiss();
				request(activity, type);
			}
		});
		diPromptDialog.show();
		// The flag is set as soon as the dialog shows, not when it is confirmed. A prompt left
		// without pressing sure sends nothing for that tap, but later taps skip it and send the
		// request directly.
		activity.getAppConfig().setAttribute("once_lacation_dialog_use", "YES");
	}
}
