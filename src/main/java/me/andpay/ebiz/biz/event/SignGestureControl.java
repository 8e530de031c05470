/*
 * Reacts to signature pad gestures on the agreement page. Only the end of a stroke has any effect;
 * start, move and cancel are left empty.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.MotionEvent;

import me.andpay.ebiz.biz.activity.AgreeSignActivity;
import me.andpay.ebiz.cmview.signature.SignatureView;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 签名控件事件
 * 
 * @see SignatureView
 */
public class SignGestureControl extends AbstractEventController {

	@Override
	public void onGestureStarted(Activity activity, FormBean formBean,
			SignatureView signatureView, MotionEvent event) {
		
	}

	@Override
	public void onGesture(Activity activity, FormBean formBean,
			SignatureView signatureView, MotionEvent event) {
		
	}

	@Override
	public void onGestureEnded(Activity activity, FormBean formBean,
			SignatureView signatureView, MotionEvent event) {
		// Once a stroke is finished there is something to clear or submit, so both buttons are
		// enabled. They stay enabled for later strokes.
		AgreeSignActivity agreeSignActivity = (AgreeSignActivity)activity;
		agreeSignActivity.clearBtn.setEnabled(true);
		agreeSignActivity.agreeBtn.setEnabled(true);
	}

	@Override
	public void onGestureCancelled(Activity activity, FormBean formBean,
			SignatureView signatureView, MotionEvent event) {
		
	}

}
