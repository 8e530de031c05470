package me.andpay.ebiz.common.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.timobileframework.flow.activity.TiFlowActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * Base of the app's screens. onResume calls onResumeProcess; while an application is being
 * modified (the flow's ExpandBusinessContext is in modify mode) it then refills fieldsMap
 * (initFieldsMap) and locks the fields that have no error (onLockLnerrableField, needLock).
 */
public class EbizBaseActivity extends TiFlowActivity {

	/**
	 * Context field name to the view showing it.
	 */
	protected Map<String, View> fieldsMap = new HashMap<String, View>();

	@Override
	protected void onResume() {
		super.onResume();
		onResumeProcess();
		ExpandBusinessContext context = TiFlowControlImpl.instanceControl().getFlowContextData(
				ExpandBusinessContext.class);
		if (context != null && context.isModify()) {
			fieldsMap.clear();
			initFieldsMap();
			onLockLnerrableField();
		}
	}

	protected void onResumeProcess() {
	}

	protected void initFieldsMap() {
	}

	protected void onLockLnerrableField() {
	}

	/**
	 * True while modifying, for a field the review found no error in.
	 */
	protected boolean needLock(String key) {
		ExpandBusinessContext context = TiFlowControlImpl.instanceControl().getFlowContextData(
				ExpandBusinessContext.class);
		if (context == null || !context.isModify()) {
			return false;
		}
		return context.getErrorMap() == null || !context.getErrorMap().containsKey(key);
	}

	/**
	 * Sends the app to the background without closing the screen.
	 */
	public void backgroudRunning() {
		moveTaskToBack(true);
	}
}
