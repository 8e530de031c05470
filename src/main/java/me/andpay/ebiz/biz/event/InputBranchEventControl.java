/*
 * Edits a settlement branch name on InputBranchActivity. The confirm button is enabled only while
 * the name field holds text. Any click copies the name into the shared ExpandBusinessContext as
 * the settle-account bank name and returns to the previous flow step.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import me.andpay.ebiz.biz.activity.InputBranchActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class InputBranchEventControl extends AbstractEventController {
	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		// No view id is checked, so every click routed here saves the name and steps back.
		InputBranchActivity refActivity = (InputBranchActivity) activity;

		ExpandBusinessContext flowContext = (ExpandBusinessContext) TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		flowContext.setSettleAccountBankName(refActivity.branchNameEditText.getText().toString());

		TiFlowControlImpl.instanceControl().previousSetup(activity);
	}

	@Override
	public void beforeTextChanged(Activity activity, FormBean formBean, CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(Activity activity, FormBean formBean, CharSequence s, int start, int before, int count) {
		InputBranchActivity refActivity = (InputBranchActivity) activity;
		// Because the button is disabled for an empty field, onClick is reached from it only with
		// a non-empty name.
		if (refActivity.branchNameEditText.getText().length() > 0) {
			refActivity.sureButton.setEnabled(true);
		} else {
			refActivity.sureButton.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Activity activity, FormBean formBean, Editable s) {

	}
}
