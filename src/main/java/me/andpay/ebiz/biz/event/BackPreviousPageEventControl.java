/*
 * Click handler that moves the shared flow controller back one step from the current activity.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.biz.activity.InputCardNumberActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class BackPreviousPageEventControl extends AbstractEventController {

	public void onClick(Activity activity, FormBean formBean, View element) {
		// Both branches pass the same object to previousSetup; the first passes it typed as
		// InputCardNumberActivity.
		if(activity instanceof InputCardNumberActivity){
			InputCardNumberActivity inputCardNumberActivity=(InputCardNumberActivity)activity;
			TiFlowControlImpl.instanceControl().previousSetup(inputCardNumberActivity);
		}else{
			TiFlowControlImpl.instanceControl().previousSetup(activity);
		}
	}

}
