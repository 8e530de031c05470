/*
 * Handles the signature screen: the sure button opens the daily-pay activity, and the clear button
 * wipes the signature. Any touch hides the signing prompt layout.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.AgreeSignActivity;
import me.andpay.ebiz.biz.activity.OpenDailyPayActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class AgreeSignEventControl extends AbstractEventController {
	public void onClick(Activity activity, FormBean formBean, View element) {
		AgreeSignActivity signActivity = (AgreeSignActivity) activity;
		switch(element.getId()){
		case R.id.biz_sign_sure_btn:
			Intent intent = new Intent(activity, OpenDailyPayActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.biz_sign_clean_btn:
			signActivity.signClear();
			break;
		}
	}
	
	@Override
	public boolean onTouch(Activity activity, FormBean formBean, View element, MotionEvent event) {
		AgreeSignActivity signActivity = (AgreeSignActivity) activity;
		signActivity.signPromptLay.setVisibility(View.GONE);
		// Returns false, so the touch is not reported as consumed and still reaches the signature
		// view's own drawing.
		return false;
	}
}
