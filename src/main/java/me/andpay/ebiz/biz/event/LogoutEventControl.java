/*
 * Asks the user to confirm logging out in a dialog that names the current session user. On
 * confirm, it sets "changeMerchant" in the app context, fires an async loginOut request, starts
 * the login flow, and closes the dialog and the settings activity.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.inject.Inject;

import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class LogoutEventControl extends AbstractEventController {
	@Inject
	private SessionManager sessionManager;

	@Override
	public void onClick(Fragment fragment, FormBean fb, View v) {

		final SettingsFragment settingsFragment = (SettingsFragment)fragment;	
		final OperationDialog oprDialog = new OperationDialog(settingsFragment.getActivity(),"注销","您确定注销用户" + sessionManager.getSessionContext().getUserName() + "吗？");
	    
		
		oprDialog.setSureButtonOnclickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				settingsFragment.getAppContext().setAttribute("changeMerchant", "yes");	

				EventRequest request = settingsFragment.generateSubmitRequest(settingsFragment);
				request.open("/biz/login.action", "loginOut", EventRequest.Pattern.async);
				// The request has no callback and is not awaited, so the login flow starts and the
				// activity finishes whatever the logout result.
				request.submit();

				//启动登陆流程
				TiFlowControlImpl.instanceControl().startFlow(settingsFragment.getActivity(), "lam_login_flow");
				oprDialog.dismiss();
				settingsFragment.getActivity().finish();
			}			
		});
		oprDialog.show();
	}

	
}
