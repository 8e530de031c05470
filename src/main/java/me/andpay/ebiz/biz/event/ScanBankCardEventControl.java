/*
 * Routes clicks on the bank-card scan screen: the back icon finishes the activity, the next button
 * calls the activity's clickBtn, and other view ids are ignored.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class ScanBankCardEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean form, View source) {
		ScanBankCardActivity scanIDCardActivity = (ScanBankCardActivity) activity;
		switch (source.getId()) {
		case R.id.iv_back:
			scanIDCardActivity.finish();
			break;
		case R.id.biz_scan_id_card_next:
			scanIDCardActivity.clickBtn();
			break;
		default:
			break;
		}
		
	}

	

}
