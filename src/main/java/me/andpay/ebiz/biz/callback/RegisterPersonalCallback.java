package me.andpay.ebiz.biz.callback;

/**
 * Answer of /biz/registerPerson.action verifyIdCardNoAndUserName.
 */
public interface RegisterPersonalCallback {

	void registerSuccess();

	void registerFaild(String msg);
}
