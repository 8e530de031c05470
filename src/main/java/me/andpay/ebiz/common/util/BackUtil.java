/*
 * Ends the session, opens the login flow and closes the calling activity, first dismissing a
 * dialog if one is still showing.
 */
package me.andpay.ebiz.common.util;

import android.app.Activity;
import android.app.Dialog;

import me.andpay.ebiz.common.flow.FlowNames;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import roboguice.RoboGuice;

/**
 * 退回登录：结束会话，启动登录流程并关闭当前界面。
 */
public class BackUtil {

	public static void loginOut(Activity activity) {
		if (activity == null) {
			// A null activity does nothing, so the session stays open.
			return;
		}
		RoboGuice.getInjector(activity).getInstance(SessionManager.class).invalidSession();
		TiFlowControlImpl.instanceControl().startFlow(activity, FlowNames.LAM_LOGIN_FLOW);
		activity.finish();
	}

	/**
	 * The dialog is dismissed before the activity finishes; a null or hidden dialog is skipped.
	 */
	public static void loginOut(Activity activity, Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loginOut(activity);
	}
}
