/*
 * Handles the web page screen: a tap on the network error layout retries the load, and a
 * pull-to-refresh only ends the refresh animation.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.WebActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * web activity event 处理
 * 
 */
public class WebEventController extends AbstractEventController {
	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		WebActivity reviewActivity = (WebActivity) activity;
		switch (view.getId()) {
		// The error view is hidden and the refresh view shown before reload, so the page area is
		// visible again while it reloads.
		case R.id.com_net_error_layout://刷新
			reviewActivity.webView.clearView();
			reviewActivity.com_net_error_layout.setVisibility(View.GONE);
			reviewActivity.webRefreshView.setVisibility(View.VISIBLE);
			reviewActivity.webView.reload();
			break;
		}
	}

	@Override
	public void onRefresh(Activity activity, FormBean formBean) {
		WebActivity reviewActivity = (WebActivity) activity;
		reviewActivity.show_layout.stopRefresh();
	}
}
