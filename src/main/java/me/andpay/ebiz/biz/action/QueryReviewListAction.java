/*
 * Pages through apply records for a condition and hands them to the callback together with the
 * condition and refresh flag. When the caller marks the query as the compound first try and
 * nothing comes back, the callback is told to run the broader query instead of receiving an empty
 * list.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ebiz.biz.callback.QueryPartyApplyCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 商户申请进度列表查询
 */
@ActionMapping(domain = QueryReviewListAction.DOMAIN_NAME)
public class QueryReviewListAction extends MultiAction {

  public static final String TAG = QueryReviewListAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/queryReviewList.action";

  private PartyApplyService partyApplyService;

  public ModelAndView queryReviewList(ActionRequest request) {
    QueryPartyApplyCallback callback = (QueryPartyApplyCallback) request.getHandler();
    QueryPartyApplyCond cond = (QueryPartyApplyCond) request.getParameterValue("queryPartyApplyCond");
    Boolean isRefresh = (Boolean) request.getParameterValue("isRefresh");
    // Both flags may be null. isRefresh is echoed back unchanged, and a null isCompoundQueries
    // counts as false.
    Boolean isCompoundQueries = (Boolean) request.getParameterValue("isCompoundQueries");
    try {
      // firstResult and maxResults are read inside the try, so a missing or non-numeric value ends
      // in a failure callback.
      long start = ((Number) request.getParameterValue("firstResult")).longValue();
      int limit = ((Number) request.getParameterValue("maxResults")).intValue();
      List<PartyApply> applies = partyApplyService.queryPartyApply(cond, start, limit);
      // Null counts as empty, which matters for the compound check below.
      if (applies == null) {
        applies = new ArrayList<PartyApply>();
      }
      // 首次默认查询（待补件）无结果时，改为查询全部状态
      if (Boolean.TRUE.equals(isCompoundQueries) && applies.isEmpty()) {
        callback.doCompoundQueries();
      } else {
        callback.querySuccess(cond, applies, isRefresh);
      }
    } catch (Exception ex) {
      Log.e(TAG, "queryReviewList", ex);
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG, isRefresh);
      } else {
        callback.queryFaild(ActionFailures.errorMessage(ex, "查询申请列表失败"), isRefresh);
      }
    }
    return null;
  }
}
