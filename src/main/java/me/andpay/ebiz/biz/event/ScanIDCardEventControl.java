/*
 * Routes clicks on the ID-card scan screen: the back control calls cancelScan instead of finishing
 * directly, the next button calls clickBtn, and other view ids do nothing.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class ScanIDCardEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean form, View source) {
		ScanIDCardActivity scanIDCardActivity = (ScanIDCardActivity) activity;
		switch (source.getId()) {
		case R.id.biz_scan_id_card_back:
			scanIDCardActivity.cancelScan();
			break;
		case R.id.biz_scan_id_card_next:
			scanIDCardActivity.clickBtn();
			break;
		default:
			break;
		}
		
	}

	

}
