/*
 * Starts the update check from the settings fragment on click, passing the hosting activity and
 * two false flags to the injected update manager.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.inject.Inject;

import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.common.update.EBIZUpdateMananger;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 检查更新
 */ 
public class UpdateEventControl extends AbstractEventController{

	@Inject
	private EBIZUpdateMananger ebizUpdateMananger;
	
	@Override
	public void onClick(Fragment fragment, FormBean formBean, View view) {
		SettingsFragment activity = (SettingsFragment)fragment;
		ebizUpdateMananger.startUpdate(activity.getActivity(), false, false);
	}

}
