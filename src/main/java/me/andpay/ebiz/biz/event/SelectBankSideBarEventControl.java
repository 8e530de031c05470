/*
 * Jumps the bank list to the section for the letter touched on the side bar; the list does not
 * move when the adapter finds no matching section.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;

import me.andpay.ebiz.biz.activity.SelectBankActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelectBankSideBarEventControl extends AbstractEventController {

	@Override
	public void onTouchingLetterChanged(Activity paramActivity, FormBean paramFormBean, String paramString) {
		SelectBankActivity activity = (SelectBankActivity) paramActivity;
		int position = activity.adapter.getPositionForSection(getAlpha(paramString));
		if (position != -1) {
			activity.sortListView.setSelection(position);
		}
	}

	/**
	 * A single capital letter maps to itself, and anything else, such as "#", maps to '@'.
	 */
	private char getAlpha(String str) {
		if (str.matches("[A-Z]")) {
			return str.charAt(0);
		} else {
			return '@';
		}
	}

}
