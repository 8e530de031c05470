/*
 * On click, copies the industry id chosen on the activity into ExpandBusinessContext, then moves
 * the flow on along its "finish" transition.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.biz.activity.SelectIndustryActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelectIndustryEventControl extends AbstractEventController {

	@Override
	public void onClick(Activity paramActivity, FormBean paramFormBean, View paramView) {
		SelectIndustryActivity activity = (SelectIndustryActivity) paramActivity;

		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		expandBusinessContext.setIndustryType(activity.getIndustryId());
		
		// The industry type is set before the step advances, so the context already holds it when
		// the flow moves on.
		TiFlowControlImpl.instanceControl().nextSetup(paramActivity, "finish");
	}
}
