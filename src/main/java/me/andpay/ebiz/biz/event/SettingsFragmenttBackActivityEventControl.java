/*
 * Closes the activity that hosts the settings fragment whenever any view routed to this controller
 * is clicked.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;

import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SettingsFragmenttBackActivityEventControl extends AbstractEventController {

	@Override
	public void onClick(Fragment fragment, FormBean formBean, View view) {
		SettingsFragment activity = (SettingsFragment)fragment;
		activity.getActivity().finish();
	}

}
