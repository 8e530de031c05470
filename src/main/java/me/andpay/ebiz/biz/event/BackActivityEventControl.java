/*
 * Click handler that finishes the current activity, whichever view was clicked.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class BackActivityEventControl extends AbstractEventController {
	public void onClick(Activity activity, FormBean formBean, View element) {
		activity.finish();
	}
}
