/*
 * Implements the same flow-preparation callback for InvitationDetailActivity: success passes the
 * flow type and map straight to startWaitSubmit, and failure shows the message as a toast.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.Map;

import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.ebiz.biz.callback.PrepareStartFlowCallback;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 快速开通信息查询回调实现
 * 
 * 
 */
@CallBackHandler
public class PrepareWaitSubmitFlowCallbackImpl implements PrepareStartFlowCallback {

	private InvitationDetailActivity activity;

	public PrepareWaitSubmitFlowCallbackImpl(InvitationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void prepareT0Success(String flowType, Map map) {
		activity.startWaitSubmit(flowType, map);
	}

	@Override
	public void prepareT0Faild(String message) {
		ToastTools.topToast(activity,message,45,0);
	}

}
