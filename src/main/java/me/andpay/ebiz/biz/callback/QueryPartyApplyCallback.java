/*
 * Receives merchant application list results, together with the query condition used. Failures are
 * split into server and network errors. doCompoundQueries lets an empty default query be followed
 * by a wider one.
 */
package me.andpay.ebiz.biz.callback;

import java.util.List;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;

/**
 * 商户申请列表查询回调。doCompoundQueries 在默认（待补件）查询无结果时调用，改查全部状态。
 */
public interface QueryPartyApplyCallback {

	public void querySuccess(QueryPartyApplyCond queryCond, List<PartyApply> partyApplyList, Boolean isRefresh);

	public void queryFaild(String errorMsg, Boolean isRefresh);

	public void networkError(String message, Boolean isRefresh);

	public void doCompoundQueries();
}
