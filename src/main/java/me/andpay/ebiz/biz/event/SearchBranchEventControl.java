/*
 * Moves the branch-search flow forward when the user taps the can't-find-branch text, taking the
 * flow's "success" transition from this activity; every other click is ignored.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.SearchBranchActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SearchBranchEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean form, View source) {
		SearchBranchActivity searchBranch = (SearchBranchActivity) activity;
		switch (source.getId()) {
		case R.id.biz_cant_find_branch_text:
			TiFlowControlImpl.instanceControl().nextSetup(searchBranch, "success");
			break;	
		default:
			break;
		}
	}
}
