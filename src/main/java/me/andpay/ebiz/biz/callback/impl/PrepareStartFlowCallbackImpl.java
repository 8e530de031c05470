/*
 * Reacts to the result of preparing a registration flow from ExpandBusniessFragment. On success
 * the returned map is stored in the app context under "fast_stl_open_paras". A new
 * ExpandBusinessContext gets a trace number, the photo models for the flow type and the same map,
 * and the matching flow is started. Failure shows the message as a toast.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.Map;

import me.andpay.ebiz.biz.callback.PrepareStartFlowCallback;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.fragment.ExpandBusniessFragment;
import me.andpay.ebiz.biz.model.CredentialPhotoModelGenerator;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 快速开通信息查询回调实现
 * 
 * 
 */
@CallBackHandler
public class PrepareStartFlowCallbackImpl implements PrepareStartFlowCallback {

	private ExpandBusniessFragment fragment;

	public PrepareStartFlowCallbackImpl(ExpandBusniessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void prepareT0Success(String flowType, Map map) {
		fragment.aposContext.getAppContext().setAttribute("fast_stl_open_paras", map);
		
		ExpandBusinessContext expandBusinessContext = new ExpandBusinessContext();
		expandBusinessContext.setTraceNo(fragment.genTraceNo());
		expandBusinessContext.setCredentialPhotoMap(CredentialPhotoModelGenerator.generatePhotoModelList(flowType));
		expandBusinessContext.setFastBankMap(map);
		// Putting the constant first means a null flowType takes the merchant branch instead of
		// throwing. For example "0" gives party type "0" and the personal flow, while "1" or null
		// gives "1" and the merchant flow.
		if("0".equals(flowType)){
			expandBusinessContext.setMicroPartyType("0");
			TiFlowControlImpl.instanceControl().startFlow(fragment.getActivity(), "biz_register_personal_flow");
		}else{
			expandBusinessContext.setMicroPartyType("1");
			TiFlowControlImpl.instanceControl().startFlow(fragment.getActivity(), "biz_register_merchant_flow");
		}
		// The new context is registered with the flow control after startFlow has been called.
		TiFlowControlImpl.instanceControl().setFlowContextData(expandBusinessContext);
	}

	@Override
	public void prepareT0Faild(String message) {
		ToastTools.topToast(fragment.getActivity(),message,45,0);
		
	}

}
