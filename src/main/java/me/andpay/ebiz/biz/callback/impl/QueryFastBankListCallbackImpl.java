/*
 * Routes the outcome of a bank-list query to SupportFastPayBankActivity. The returned list goes to
 * its bank list view, a query failure to the no-data view and a network error to the network-error
 * view; the failure messages themselves are not displayed.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ebiz.biz.activity.SupportFastPayBankActivity;
import me.andpay.ebiz.biz.callback.QueryBankListCallback;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class QueryFastBankListCallbackImpl implements QueryBankListCallback {
	private SupportFastPayBankActivity bankActivity;

	public QueryFastBankListCallbackImpl(SupportFastPayBankActivity bankActivity){
		this.bankActivity = bankActivity;
	}

	@Override
	public void querySuccess(List<BankInfo> bankList) {
		bankActivity.showBankListView(bankList);
	}

	@Override
	public void queryFaild(String msg) {
		bankActivity.showNoDataView();
	}

	@Override
	public void networkError(String msg) {
		bankActivity.showNetErrorView();
	}
}
