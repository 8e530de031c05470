/*
 * Opens the list of banks that support fast pay on any click routed to this controller, without
 * checking the view id.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import me.andpay.ebiz.biz.activity.SupportFastPayBankActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 *   查看支持快付宝的银行事件
 *
 */
public class ShowFastPayBanksEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		Intent intent = new Intent(activity , SupportFastPayBankActivity.class);
		activity.startActivity(intent);
	}

}
