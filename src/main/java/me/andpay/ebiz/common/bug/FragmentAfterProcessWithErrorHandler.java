/*
 * Base for fragment request callbacks that also handle errors. It accepts every throwable and, for
 * network or websocket timeout failures as for anything else, shows a non-cancelable error dialog
 * built on the fragment's activity. The dialog's cancel button logs the user out. Its confirm
 * button calls refreshAfterNetworkError, which does nothing unless a subclass overrides it.
 * Subclasses supply afterRequest for the request result.
 */
package me.andpay.ebiz.common.bug;

import android.app.Activity;
import android.support.v4.app.Fragment;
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

public abstract class FragmentAfterProcessWithErrorHandler implements
		AfterProcessCallBackHandler, ThrowableHandler {
	
	public Fragment fragment;
	
	public FragmentAfterProcessWithErrorHandler(Fragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void processThrowable(ThrowableInfo info) {
		
		// Both branches show the same prompt text, but subclasses can override processNetworkError
		// and processOtherError separately.
		if (ThrowableSense.isAssignThrowable(info.getEx(),NetworkErrorException.class)
				|| ThrowableSense.isAssignThrowable(info.getEx(), WebSockTimeoutException.class)) {
			processNetworkError();
		} else {
			processOtherError();
			
		}
		
	}

	@Override
	public boolean isSupport(Thread thread, Throwable ex) {
		
		// Returning true for every thread and throwable means processThrowable runs for all errors
		// routed to this handler.
		return true;
	}
	
	protected void processNetworkError(){
		final Activity activity = fragment.getActivity();
		// No dialog is shown when the fragment is detached (null activity) or its activity is
		// closing, since a dialog needs a live activity window.
		if(activity == null || activity.isFinishing()){
			return;
		}
		final String errMsg = ResourceUtil.getString(activity, R.string.com_net_error_prompt_str);
		final OperationDialog dialog = initDialog(errMsg);
		dialog.show();
		
	}
	
	protected void processOtherError(){
		final Activity activity = fragment.getActivity();
		if(activity == null || activity.isFinishing()){
			return;
		}
		final String errMsg = ResourceUtil.getString(activity, R.string.com_net_error_prompt_str);
		OperationDialog dialog = initDialog(errMsg);
		dialog.show();
	}
	
	/**
	 * Hook run after the confirm button dismisses the dialog; it is empty here, so subclasses
	 * override it to retry or reload.
	 */
	protected void refreshAfterNetworkError() {

	}

	protected OperationDialog initDialog(String errorMsg) {
		final Activity activity = fragment.getActivity();
		
		final OperationDialog dialog = new OperationDialog(activity,
				ResourceUtil.getString(activity, R.string.com_error_title),
				errorMsg,
				ResourceUtil.getString(activity, R.string.com_net_error_button_str),
				ResourceUtil.getString(activity, R.string.com_net_error_sure_btn_str), false);
		dialog.setCancelButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BackUtil.loginOut(activity, dialog);

			}
		});
		dialog.setSureButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				refreshAfterNetworkError();
			}
		});
		// The back key cannot dismiss the dialog, so the user must choose either logout or
		// confirm.
		dialog.setCancelable(false);
		return dialog;
	}
	
	@Override
	public abstract void afterRequest(ModelAndView modelAndView);
}
