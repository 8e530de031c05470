/*
 * Fetches one apply record's detail by applyId and hands it to the callback. A missing record or
 * any exception becomes a queryFaild message.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import me.andpay.ac.term.api.open.PartyApplyDetail;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ebiz.biz.callback.QueryApplyDetailCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 商户申请详情查询（待补件、已拒绝的原因）
 */
@ActionMapping(domain = QueryApplyDetailAction.DOMAIN_NAME)
public class QueryApplyDetailAction extends MultiAction {

  public static final String TAG = QueryApplyDetailAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/queryApplyDetail.action";

  private PartyApplyService partyApplyService;

  public ModelAndView queryApplyDetail(ActionRequest request) {
    QueryApplyDetailCallback callback = (QueryApplyDetailCallback) request.getHandler();
    try {
      // The id is cast inside the try, so a parameter of another type also ends in queryFaild.
      PartyApplyDetail detail = partyApplyService.getPartyApplyDetail((String) request.getParameterValue("applyId"));
      // A null detail is turned into a failure, so querySuccess always receives a record.
      if (detail == null) {
        callback.queryFaild("申请记录不存在");
      } else {
        callback.querySuccess(detail);
      }
    } catch (Exception ex) {
      Log.e(TAG, "queryApplyDetail", ex);
      // 回调没有网络错误分支，网络错误同样以失败提示
      callback.queryFaild(ActionFailures.failureMessage(ex, "查询申请详情失败"));
    }
    return null;
  }
}
