/*
 * Handles clicks on the ID card scan result page. The scan button closes the flow and the back
 * image returns to scanning; other view ids do nothing.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.scan.ShowIDCardActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 *  身份证事件提交
 *
 */
public class ShowIDCardEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		ShowIDCardActivity showIDCardActivity = (ShowIDCardActivity)activity;
		
		if(view.getId() == R.id.biz_idcard_scan_btn){
			showIDCardActivity.closeFlow();
		}else if(view.getId() == R.id.biz_scan_show_id_card_back_img){
			showIDCardActivity.backScan();
		}
	}

}
