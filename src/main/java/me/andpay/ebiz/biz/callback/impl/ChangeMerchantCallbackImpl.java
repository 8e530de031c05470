/*
 * Relays the outcome of a merchant switch to the settings fragment. Either success path closes the
 * fragment's change dialog and calls its onChangeMerchant. A failure, an update request or a
 * network error closes the same dialog and shows the message in a prompt dialog.
 */
package me.andpay.ebiz.biz.callback.impl;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * Switching the merchant from settings: /lam/init.action answers changeMerchant() once the chosen
 * merchant's configuration is loaded.
 */
@CallBackHandler
public class ChangeMerchantCallbackImpl implements LoginCallback {

	private SettingsFragment fragment;

	public ChangeMerchantCallbackImpl(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Cancels the change dialog only when it exists and is still showing, so every outcome can
	 * call this without checking.
	 */
	private void clear() {
		if (fragment.changeDialog != null && fragment.changeDialog.isShowing()) {
			fragment.changeDialog.cancel();
		}
	}

	@Override
	public void changeMerchant() {
		clear();
		fragment.onChangeMerchant();
	}

	@Override
	public void loginSuccess(LoginResponse response) {
		changeMerchant();
	}

	@Override
	public void loginFaild(String errorMsg) {
		clear();
		// The prompt is built on the fragment's activity, so nothing is shown once the fragment
		// has no activity or that activity is finishing.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		PromptDialog dialog = new PromptDialog(fragment.getActivity(), "提示", errorMsg);
		dialog.show();
	}

	@Override
	public void updateApp(String errorMsg) {
		loginFaild(errorMsg);
	}

	@Override
	public void networkError(String errorMsg) {
		loginFaild(errorMsg);
	}

	@Override
	public void selectParty(LoginResponse response) {
	}
}
