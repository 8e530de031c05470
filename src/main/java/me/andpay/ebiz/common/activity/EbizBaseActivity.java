package me.andpay.ebiz.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.timobileframework.flow.activity.TiFlowActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * Base of the app's screens. onResume calls onResumeProcess; while an application is being
 * modified (the flow's ExpandBusinessContext is in modify mode) it then refills fieldsMap
 * (initFieldsMap) and locks the fields that have no error (onLockLnerrableField, needLock).
 * A screen recreated after the process was killed (its memory context lost) restarts the app.
 */
public class EbizBaseActivity extends TiFlowActivity {

	/**
	 * Context field name to the view showing it.
	 */
	protected Map<String, View> fieldsMap = new HashMap<String, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& getAppContext().getAttribute(RuntimeAttrNames.DEVICE_INFO) == null) {
			restartApp();
		}
		super.onCreate(savedInstanceState);
	}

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

	private void restartApp() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
