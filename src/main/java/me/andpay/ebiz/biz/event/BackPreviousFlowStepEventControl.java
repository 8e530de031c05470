/*
 * Click handler that moves the shared flow controller back one step from the given activity,
 * whichever view was clicked.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class BackPreviousFlowStepEventControl extends AbstractEventController {
	public void onClick(Activity activity, FormBean formBean, View element) {
		TiFlowControlImpl.instanceControl().previousSetup(activity);
	}
}
