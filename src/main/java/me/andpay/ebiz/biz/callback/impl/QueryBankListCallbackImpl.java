/*
 * Routes the outcome of a bank-list query to SelectBankActivity. A list on success goes to its
 * bank list view, while a query failure and a network error each switch it to a separate view; the
 * message passed with either failure is not shown.
 */
package me.andpay.ebiz.biz.callback.impl;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ebiz.biz.activity.SelectBankActivity;
import me.andpay.ebiz.biz.callback.QueryBankListCallback;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class QueryBankListCallbackImpl implements QueryBankListCallback{
	
	private SelectBankActivity bankActivity;
	
	public QueryBankListCallbackImpl(SelectBankActivity bankActivity){
		
		this.bankActivity=bankActivity;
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
