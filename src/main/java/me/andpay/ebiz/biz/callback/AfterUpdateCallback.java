package me.andpay.ebiz.biz.callback;

/**
 * Told when the update check ends without an update being installed.
 */
public interface AfterUpdateCallback {

	void processAfterCancelUpdateOrNoUpdate();
}
