/*
 * Carries every outcome of a login: success, failure, a required app update, a network error, a
 * choice of merchant, or a change of merchant.
 */
package me.andpay.ebiz.biz.callback;

import me.andpay.ac.term.api.auth.LoginResponse;

/**
 * Answers of /biz/login.action login and /lam/init.action initMerchantConfig.
 */
public interface LoginCallback {

	void loginSuccess(LoginResponse response);

	void loginFaild(String errorMsg);

	void updateApp(String errorMsg);

	void networkError(String errorMsg);

	/**
	 * The response passed to selectParty carries the parties available to the user.
	 */
	void selectParty(LoginResponse response);

	void changeMerchant();
}
