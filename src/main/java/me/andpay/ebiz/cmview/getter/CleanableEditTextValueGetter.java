/*
 * A form value getter for TiCleanableEditText. supportType names the class it handles by its class
 * name, and getWidgetValue casts the view and returns its text as a String.
 */
package me.andpay.ebiz.cmview.getter;

import android.view.View;

import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.timobileframework.mvc.form.android.WidgetValueGetter;

/**
 * Reads a TiCleanableEditText as its text, segment spaces included.
 */
public class CleanableEditTextValueGetter implements WidgetValueGetter {

	@Override
	public String supportType() {
		return TiCleanableEditText.class.getName();
	}

	@Override
	public Object getWidgetValue(View view) {
		return ((TiCleanableEditText) view).getText().toString();
	}
}
