/*
 * Handles clicks on the bank-card scan result page. The back image returns to the scanner and the
 * scan button returns the result through the activity; any other view id is ignored.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.scan.ShowBankCardActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 银行卡扫描结果页事件
 */
public class ShowBankCardEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		ShowBankCardActivity showBankCardActivity = (ShowBankCardActivity)activity;
		switch(view.getId()){
			case R.id.biz_scan_bank_card_back_img:
				showBankCardActivity.backScanBank();
				break;
			case R.id.biz_bank_scan_btn:
				showBankCardActivity.backResult();
				break;	

		}
	}
}
