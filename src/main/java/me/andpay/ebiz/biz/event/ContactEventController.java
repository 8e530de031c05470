/*
 * Fragment click handler that opens the settings fragment's contact dialog. Because it casts to
 * SettingsFragment, any other fragment throws ClassCastException.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;

import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class ContactEventController extends AbstractEventController {
	
	@Override
	public void onClick(Fragment fragment, FormBean formBean, View element) {
		SettingsFragment settingsFragment = 
				(SettingsFragment)fragment;
		
		settingsFragment.showContactDialog();
	}
}
