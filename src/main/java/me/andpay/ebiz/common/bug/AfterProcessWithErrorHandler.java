/*
 * Serves both as the after-request callback, whose afterRequest is left to subclasses, and as an
 * error handler that accepts any thread and throwable. processThrowable tests the exception
 * against the two network types and picks one of the two process methods. As written, both methods
 * show a dialog with the same message. initDialog builds that dialog. It cannot be cancelled, and
 * each of its buttons dismisses it before acting.
 */
package me.andpay.ebiz.common.bug;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.common.util.BackUtil;
import me.andpay.ebiz.common.util.ResourceUtil;
import me.andpay.ti.lnk.transport.websock.common.NetworkErrorException;
import me.andpay.ti.lnk.transport.websock.common.WebSockTimeoutException;
import me.andpay.timobileframework.bugsense.ThrowableHandler;
import me.andpay.timobileframework.bugsense.ThrowableInfo;
import me.andpay.timobileframework.bugsense.ThrowableSense;
import me.andpay.timobileframework.mvc.AfterProcessCallBackHandler;
import me.andpay.timobileframework.mvc.ModelAndView;

/**
 * The activity twin of FragmentAfterProcessWithErrorHandler: network errors and socket timeouts go
 * to processNetworkError, everything else to processOtherError; both show a dialog whose sure
 * button calls refreshAfterNetworkError and whose other button logs the user out.
 */
public abstract class AfterProcessWithErrorHandler implements
		AfterProcessCallBackHandler, ThrowableHandler {

	protected Activity activity;

	public AfterProcessWithErrorHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void processThrowable(ThrowableInfo info) {
		if (ThrowableSense.isAssignThrowable(info.getEx(), NetworkErrorException.class)
				|| ThrowableSense.isAssignThrowable(info.getEx(), WebSockTimeoutException.class)) {
			processNetworkError();
		} else {
			processOtherError();
		}
	}

	@Override
	public boolean isSupport(Thread thread, Throwable ex) {
		return true;
	}

	protected void processNetworkError() {
		// Skipped while the activity is finishing, so no dialog appears over a closing screen.
		if (activity.isFinishing()) {
			return;
		}
		initDialog(ResourceUtil.getString(activity, R.string.com_net_error_prompt_str)).show();
	}

	protected void processOtherError() {
		if (activity.isFinishing()) {
			return;
		}
		initDialog(ResourceUtil.getString(activity, R.string.com_net_error_prompt_str)).show();
	}

	/**
	 * Called after the sure button dismisses the dialog; subclasses retry here.
	 */
	protected void refreshAfterNetworkError() {

	}

	protected OperationDialog initDialog(String errorMsg) {
		final OperationDialog dialog = new OperationDialog(activity,
				ResourceUtil.getString(activity, R.string.com_error_title),
				errorMsg,
				ResourceUtil.getString(activity, R.string.com_net_error_button_str),
				ResourceUtil.getString(activity, R.string.com_net_error_sure_btn_str), false);
		dialog.setCancelButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed first and then passed to loginOut.
				BackUtil.loginOut(activity, dialog);
			}
		});
		dialog.setSureButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The retry runs after the dismiss, so a retry that fails again can show a new
				// dialog.
				refreshAfterNetworkError();
			}
		});
		// Not cancelable, so the user has to choose one of the two buttons.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public abstract void afterRequest(ModelAndView modelAndView);
}
