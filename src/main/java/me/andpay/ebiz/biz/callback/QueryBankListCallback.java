package me.andpay.ebiz.biz.callback;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;

/**
 * Answers of /biz/queryBankList.action: the settlement banks, or why they could not be had.
 */
public interface QueryBankListCallback {

	void querySuccess(List<BankInfo> bankList);

	void queryFaild(String msg);

	void networkError(String msg);
}
