package me.andpay.ebiz.biz.form;

import me.andpay.ebiz.R;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.form.annotation.FormInfo;
import me.andpay.timobileframework.mvc.form.annotation.ParamId;

/**
 * Login request. The phone field holds the number in 3-4-4 groups; the getter strips the spaces.
 * encryptedPwd tells that password already is in its stored (hashed) form.
 */
@FormInfo(formName = LoginUserForm.FORM_NAME, action = "login", domain = "/biz/login.action")
public class LoginUserForm {

	public static final String FORM_NAME = "loginUserForm";

	@ParamId(R.id.lam_login_phone_edit)
	public String userName;

	@ParamId(R.id.lam_login_password_edit)
	public String password;

	public boolean autoFlag;

	public boolean encryptedPwd;

	public String getUserName() {
		if (StringUtil.isNotBlank(userName)) {
			userName = userName.replace(" ", "");
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAutoFlag(boolean autoFlag) {
		this.autoFlag = autoFlag;
	}

	public boolean isEncryptedPwd() {
		return encryptedPwd;
	}

	public void setEncryptedPwd(boolean encryptedPwd) {
		this.encryptedPwd = encryptedPwd;
	}
}
