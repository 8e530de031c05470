/*
 * Enables the agree button once the terms have been scrolled to the bottom, and opens
 * AgreeSignActivity on click.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import me.andpay.ebiz.biz.activity.AgreeSignActivity;
import me.andpay.ebiz.biz.activity.ServiceTermsActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class ServiceTermsEventControl extends AbstractEventController {
	@Override
	public boolean onTouch(Activity activity, FormBean form, View comp,MotionEvent event) {
		ServiceTermsActivity serviceTermsActivity = (ServiceTermsActivity)activity;

		switch(event.getAction()){
			case MotionEvent.ACTION_MOVE://移动
				// Bottom reached when the content height is at most comp's height plus its scroll
				// offset, e.g. content 2000, view 800, scroll 1200. Only drags count, and the
				// button is never disabled again here.
				if(serviceTermsActivity.scrollView.getChildAt(0).getMeasuredHeight() <= comp.getHeight()+comp.getScrollY()){

					serviceTermsActivity.agreeButton.setEnabled(true);
				}
				break;

			default:
				break;
		}

		// Returning false lets the scroll view still handle the touch.
		return false;
	}



	@Override
	public void onClick(Activity activity, FormBean form, View comp) {
		Intent intent=new Intent(activity,AgreeSignActivity.class);
		activity.startActivity(intent);
	}

}
