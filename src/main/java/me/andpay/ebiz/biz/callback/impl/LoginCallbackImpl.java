/*
 * Handles login outcomes for LoginActivity, and most handlers first dismiss its login dialog.
 * Success configures the image cache and opens home, and an exception during that setup is shown
 * as a failure dialog instead. When the response has exactly one party, the merchant configuration
 * request is submitted for it at once with this object as callback; with several parties the user
 * is asked to choose.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ac.term.api.auth.Party;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.LoginActivity;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.ebiz.biz.util.MerchantsUtil;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.util.ResourceUtil;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 登录请求回调实现
 * 
 */
@CallBackHandler
public class LoginCallbackImpl implements LoginCallback {

	protected LoginActivity activity;

	public LoginCallbackImpl(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancels the login dialog only when it exists and is showing, so repeated calls do nothing
	 * more.
	 */
	public void clear() {
		if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
			activity.loginDialog.cancel();
		}

	}

	@Override
	public void loginSuccess(LoginResponse response) {
		try {
			clear();
			LoginCallBackHelper.configImagetCache(activity);

		} catch (Exception e) {
			loginFaild(ResourceUtil.getString(activity, R.string.tam_syserror_str));
			return;
		}

		LoginCallBackHelper.goHome(activity);
	}

	@Override
	public void loginFaild(String errorCode) {
		clear();

		PromptDialog dialog = new PromptDialog(activity, activity.getResources().getString(R.string.lam_login_faild_str),
				errorCode);
		dialog.show();
	}

	@Override
	public void updateApp(String errorMsg) {
		clear();
		activity.ebizUpdateMananger.startUpdate(activity, true, true);
	}

	@Override
	public void networkError(String errorMsg) {
		// Network errors reuse the failure dialog, with the message as its text.
		loginFaild(errorMsg);
	}

	@Override
	public void selectParty(LoginResponse response) {
		//如果只有一家，就不让选商户
		if(response.getParties().size()==1){
			// The single party's id is sent as PARTY_ID and the reply comes back to this callback;
			// the login dialog is not dismissed on this path.
			EventRequest request = activity.generateSubmitRequest(activity);
			request.open("/lam/init.action", "initMerchantConfig", EventRequest.Pattern.async);
			request.getSubmitData().put("PARTY_ID", ((Party) response.getParties().get(0)).getPartyId());
			request.callBack(this);
			request.submit();
			
		}else{
			clear();
			MerchantsUtil.SelectParty(activity, response.getParties(), this);
		}
	}

	@Override
	public void changeMerchant() {
	}

}
