package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.fragment.ExpandBusniessFragment;
import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.ebiz.biz.fragment.SelfExpandInfoFragment;
import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.cmview.TiBottomBar;
import me.andpay.ebiz.common.activity.EbizFragment;
import me.andpay.timobileframework.mvc.support.TiFragmentActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Home: the four tabs (dashboard, invitation, application progress, settings) on the bottom bar.
 * The "fragmentTag" extra chooses the tab; "returnTag" is read by SelfExpandInfoFragment from this
 * activity's intent.
 */
@ContentView(R.layout.com_homepage_layout)
public class HomePageActivity extends TiFragmentActivity {

	public static final String TAG_EXPANDBUSINESS = "expandBusiness";

	public static final String TAG_SELFEXPANDBUSINESS = "selfExpandBusiness";

	public static final String TAG_SELFEXPANDINFO = "selfExpandInfo";

	public static final String TAG_SETTINGS = "settings";

	private static final String[] TAGS = { TAG_EXPANDBUSINESS, TAG_SELFEXPANDBUSINESS, TAG_SELFEXPANDINFO,
			TAG_SETTINGS };

	@InjectView(R.id.com_bottombar)
	public TiBottomBar bottomBar;

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		addTab(TAG_EXPANDBUSINESS, R.string.login_home_tab_expand_str, R.drawable.com_icon_home_img);
		addTab(TAG_SELFEXPANDBUSINESS, R.string.login_home_tab_invite_str, R.drawable.com_icon_invite_img_selector);
		addTab(TAG_SELFEXPANDINFO, R.string.login_home_tab_progress_str,
				R.drawable.com_icon_application_progress_img_selector);
		addTab(TAG_SETTINGS, R.string.login_home_tab_set_str, R.drawable.com_icon_set_img_selector);

		String tag = getIntent().getStringExtra("fragmentTag");
		if (tag != null && bottomBar.hasTag(tag)) {
			bottomBar.performClick(tag);
		} else {
			bottomBar.setFillTabDone();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The fragments read their extras (returnTag) from getIntent().
		setIntent(intent);
		String tag = intent.getStringExtra("fragmentTag");
		if (tag != null && bottomBar.hasTag(tag)) {
			bottomBar.performClick(tag);
		}
	}

	/**
	 * The shown tab's fragment has read the "returnTag" of the return that carried it: it applies once.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		getIntent().removeExtra("returnTag");
	}

	private void addTab(String tag, int titleRes, int iconRes) {
		bottomBar.addTab(tag, getString(titleRes), R.color.com_text_3to4_color_selector, iconRes,
				bottomBar.new BottomTabClickListener(tag) {
					@Override
					public boolean showContent(String TAG) {
						showFragment(TAG);
						return true;
					}

					@Override
					public boolean couldSelect(String TAG) {
						return true;
					}

					@Override
					public boolean unSelected(String TAG) {
						return true;
					}
				});
	}

	/**
	 * Each tab's fragment is created on its first selection and afterwards only shown or hidden.
	 */
	private void showFragment(String tag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (String each : TAGS) {
			Fragment fragment = manager.findFragmentByTag(each);
			if (each.equals(tag)) {
				if (fragment == null) {
					transaction.add(R.id.com_content_fl, newFragment(each), each);
				} else {
					transaction.show(fragment);
				}
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// Before Android 9 a stopped home screen has saved its state when onNewIntent switches the tab.
		transaction.commitAllowingStateLoss();
	}

	private Fragment newFragment(String tag) {
		if (TAG_SELFEXPANDBUSINESS.equals(tag)) {
			return new SelfExpandBusniessFragment();
		} else if (TAG_SELFEXPANDINFO.equals(tag)) {
			return new SelfExpandInfoFragment();
		} else if (TAG_SETTINGS.equals(tag)) {
			return new SettingsFragment();
		}
		return new ExpandBusniessFragment();
	}

	/**
	 * The back key goes to the shown tab's fragment first; other keys keep their normal action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String tag = bottomBar.getCurTabTag();
		Fragment fragment = tag == null ? null : getSupportFragmentManager().findFragmentByTag(tag);
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof EbizFragment && ((EbizFragment) fragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
