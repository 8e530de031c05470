/*
 * Scrolls the city list to the section of the touched side-bar letter, using the first character
 * of the touched string as is, and leaves the list alone when the adapter returns -1.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;

import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelectCitySideBarEventControl extends AbstractEventController {

	@Override
	public void onTouchingLetterChanged(Activity paramActivity, FormBean paramFormBean, String paramString) {
		SelectCityActivity activity = (SelectCityActivity)paramActivity;
		int position = activity.adapter.getPositionForSection(paramString.charAt(0));
		if(position != -1){
			activity.sortListView.setSelection(position);
		}
	}

}
