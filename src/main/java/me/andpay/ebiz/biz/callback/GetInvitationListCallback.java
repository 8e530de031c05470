/*
 * Receives invitation list results. The query condition used is returned with the records, so the
 * caller can continue paging from it. Failures are split into server-side and network errors.
 */
package me.andpay.ebiz.biz.callback;

import java.util.List;

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.QueryInvitationCond;

/**
 * 邀请列表查询回调。isRefresh 原样带回请求时的值（true 下拉刷新，false 加载更多，null 普通查询）。
 */
public interface GetInvitationListCallback {

	public void getInvitationListSuccess(List<InvitationRecord> recordList, QueryInvitationCond queryCond, Boolean isRefresh);

	public void getInvitationListFailed(String errorMsg, Boolean isRefresh);

	public void networkError(String errorMsg, Boolean isRefresh);
}
