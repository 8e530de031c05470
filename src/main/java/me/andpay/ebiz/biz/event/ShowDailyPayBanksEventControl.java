/*
 * Opens the card scanner when the card-number image is tapped. Any other clicked view opens the
 * list of banks that support daily pay.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.SupportDailyPayBankActivity;
import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 *   查看支持日付宝的银行事件
 *
 */
public class ShowDailyPayBanksEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		
		if(view.getId() == R.id.biz_input_card_number_img){
			Intent intent = new Intent(activity, ScanBankCardActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(activity , SupportDailyPayBankActivity.class);
			activity.startActivity(intent);
		}
	}

}
