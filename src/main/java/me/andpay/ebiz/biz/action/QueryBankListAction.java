/*
 * Fetches the settlement bank list and hands it to the callback unfiltered; the profile flags are
 * left for the receiver to read.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ebiz.biz.callback.QueryBankListCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 结算银行列表（其中 profile 标明是否支持快速到账）。结果只经由 QueryBankListCallback 返回。
 */
@ActionMapping(domain = QueryBankListAction.DOMAIN_NAME)
public class QueryBankListAction extends MultiAction {

  public static final String TAG = QueryBankListAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/queryBankList.action";

  private PartyApplyService partyApplyService;

  public ModelAndView queryFastBankList(ActionRequest request) {
    QueryBankListCallback callback = (QueryBankListCallback) request.getHandler();
    try {
      // The list is passed on exactly as returned, unlike PrepareStartFlowAction, which splits the
      // same list by profile.
      callback.querySuccess(partyApplyService.getSettleAccountBankList());
    } catch (Exception ex) {
      Log.e(TAG, "queryFastBankList", ex);
      // Network errors go to networkError; other failures go to queryFaild with the server text or
      // the default.
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.queryFaild(ActionFailures.errorMessage(ex, "查询银行列表失败"));
      }
    }
    return null;
  }
}
