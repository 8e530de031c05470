package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ac.term.api.auth.Party;
import me.andpay.ebiz.biz.activity.StartAppActivity;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * Auto-login from the startup screen with the stored credentials. Whatever goes wrong, the user
 * lands on the login screen.
 */
@CallBackHandler
public class AutoLoginCallbackImpl implements LoginCallback {

	private StartAppActivity activity;

	public AutoLoginCallbackImpl(StartAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loginSuccess(LoginResponse response) {
		try {
			LoginCallBackHelper.configImagetCache(activity);
		} catch (Exception e) {
			activity.toLogin();
			return;
		}
		activity.goHome();
		activity.finish();
	}

	@Override
	public void loginFaild(String errorMsg) {
		activity.toLogin();
	}

	@Override
	public void updateApp(String errorMsg) {
		activity.ebizUpdateMananger.startUpdate(activity, true, true);
	}

	@Override
	public void networkError(String errorMsg) {
		activity.toLogin();
	}

	/**
	 * Only a user with one merchant is logged in without asking; with several the login screen
	 * lets the user choose.
	 */
	@Override
	public void selectParty(LoginResponse response) {
		if (response.getParties().size() == 1) {
			EventRequest request = activity.generateSubmitRequest(activity);
			request.open("/lam/init.action", "initMerchantConfig", EventRequest.Pattern.async);
			request.getSubmitData().put("PARTY_ID", ((Party) response.getParties().get(0)).getPartyId());
			request.callBack(this);
			request.submit();
		} else {
			activity.toLogin();
		}
	}

	@Override
	public void changeMerchant() {
	}
}
