package me.andpay.ebiz.common.activity;

import android.content.Intent;
import android.view.KeyEvent;

import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.timobileframework.mvc.support.TiFragment;

/**
 * Base of the home screen's tabs; onResume calls doResumeProcess. The host was recycled when the
 * memory context lost the merchant (party) the login put there; the app then restarts from its
 * launcher.
 */
public abstract class EbizFragment extends TiFragment {

	@Override
	public void onResume() {
		super.onResume();
		doResumeProcess();
	}

	protected void doResumeProcess() {
	}

	/**
	 * The host forwards key presses; true when the tab consumed it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected boolean isActivityRecycled() {
		return getAppContext().getAttribute(RuntimeAttrNames.PARTY_INFO) == null;
	}

	@Override
	protected void restartApp() {
		Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(
				getActivity().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		getActivity().finish();
	}
}
