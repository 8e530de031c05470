package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import me.andpay.ebiz.biz.activity.LoginActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * Login screen: the next button and the Enter key on the password field submit the form; typing
 * in the password field enables the button once the number and the password are long enough.
 */
public class LoginEventControl extends AbstractEventController {

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		((LoginActivity) activity).submitLogin(formBean);
	}

	@Override
	public boolean onKey(Activity activity, FormBean formBean, View view, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		LoginActivity loginActivity = (LoginActivity) activity;
		// Enter acts as the button does, so only when the button is enabled.
		if (event.getAction() == KeyEvent.ACTION_UP && loginActivity.loginBtn.isEnabled()) {
			loginActivity.submitLogin(formBean);
		}
		return true;
	}

	@Override
	public void beforeTextChanged(Activity activity, FormBean formBean, CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(Activity activity, FormBean formBean, CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Activity activity, FormBean formBean, Editable s) {
		LoginActivity loginActivity = (LoginActivity) activity;
		// Same rule as PhoneSegmentEventControl: a full 13-character number and a password longer
		// than 5 characters.
		loginActivity.loginBtn.setEnabled(loginActivity.userNameText.getText().length() == 13
				&& loginActivity.passwordText.getText().length() > 5);
	}
}
