/*
 * Handles the fast-bank preparation answer on the agent-assisted page. On success it stores the
 * returned map as the app attribute "fast_stl_open_paras" and builds a fresh ExpandBusinessContext
 * with a trace number, the credential photo models for the flow type, the fast-bank map and the
 * agent flag. It then starts the personal or merchant agent flow and attaches the context. On
 * failure it only shows a toast.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.Map;

import me.andpay.ebiz.biz.activity.AgentHelpExpandBusinessActivity;
import me.andpay.ebiz.biz.callback.PrepareStartFlowCallback;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModelGenerator;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 代理商协助开通：快速开通信息查询回调实现，开启代理注册流程
 */
@CallBackHandler
public class AgentPrepareStartFlowCallbackImpl implements PrepareStartFlowCallback {

	private AgentHelpExpandBusinessActivity activity;

	public AgentPrepareStartFlowCallbackImpl(AgentHelpExpandBusinessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void prepareT0Success(String flowType, Map map) {
		// The map is kept both app-wide under this key and in the new context below.
		activity.aposContext.getAppContext().setAttribute("fast_stl_open_paras", map);

		ExpandBusinessContext expandBusinessContext = new ExpandBusinessContext();
		expandBusinessContext.setTraceNo(activity.genTraceNo());
		expandBusinessContext.setCredentialPhotoMap(CredentialPhotoModelGenerator.generatePhotoModelList(flowType));
		expandBusinessContext.setFastBankMap(map);
		expandBusinessContext.setAgentDirect(true);
		// Only "0" selects the personal flow; any other flow type, including null, starts the
		// merchant flow with party type "1".
		if ("0".equals(flowType)) {
			expandBusinessContext.setMicroPartyType("0");
			TiFlowControlImpl.instanceControl().startFlow(activity, "biz_agent_register_personal_flow");
		} else {
			expandBusinessContext.setMicroPartyType("1");
			TiFlowControlImpl.instanceControl().startFlow(activity, "biz_agent_register_merchant_flow");
		}
		// The context is attached only after startFlow has been called for whichever flow was
		// chosen.
		TiFlowControlImpl.instanceControl().setFlowContextData(expandBusinessContext);
	}

	@Override
	public void prepareT0Faild(String message) {
		// The failure message appears as a top toast; no flow is started and nothing is stored.
		ToastTools.topToast(activity, message, 45, 0);
	}

}
