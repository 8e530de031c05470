/*
 * Wraps five invitation service calls. Each reads its arguments from the request and answers
 * through a callback type of its own. Every method reports network errors through networkError
 * with NETWORK_ERROR_MSG, and other failures through its own failure method with the server text
 * or a method-specific default. The list query also passes back, unchanged, the refresh flag it
 * was given, in every outcome.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.InvitationReq;
import me.andpay.ac.term.api.open.InvitationService;
import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ebiz.biz.callback.GetInvitationDetailCallback;
import me.andpay.ebiz.biz.callback.GetInvitationListCallback;
import me.andpay.ebiz.biz.callback.InvitationCallback;
import me.andpay.ebiz.biz.callback.ResendInvitationCallback;
import me.andpay.ebiz.biz.callback.RevokeInvitationCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 邀请：发送、列表、详情、撤回、重发。结果只经由请求方的回调返回。
 */
@ActionMapping(domain = InvitationAction.DOMAIN_NAME)
public class InvitationAction extends MultiAction {

  public static final String TAG = InvitationAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/invitation.action";

  private InvitationService invitationService;

  public ModelAndView sendInvitation(ActionRequest request) {
    InvitationCallback callback = (InvitationCallback) request.getHandler();
    try {
      // The request object is passed as is; success carries no data.
      invitationService.sendInvitation((InvitationReq) request.getParameterValue("paraInvitationReq"));
      callback.sendInvitationSuccess();
    } catch (Exception ex) {
      Log.e(TAG, "sendInvitation", ex);
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.sendInvitationFailed(ActionFailures.errorMessage(ex, "发送邀请失败"));
      }
    }
    return null;
  }

  public ModelAndView getInvitationList(ActionRequest request) {
    GetInvitationListCallback callback = (GetInvitationListCallback) request.getHandler();
    QueryInvitationCond cond = (QueryInvitationCond) request.getParameterValue("invitationCond");
    // isRefresh may be null and is echoed back unchanged in all three outcomes.
    Boolean isRefresh = (Boolean) request.getParameterValue("isRefresh");
    try {
      // Paging values are read inside the try, so a missing or non-numeric value ends in a failure
      // callback instead of escaping.
      long start = ((Number) request.getParameterValue("paraInvitationFirstResult")).longValue();
      int limit = ((Number) request.getParameterValue("paraInvitationMaxResults")).intValue();
      List<InvitationRecord> records = invitationService.getInvitationRecords(cond, start, limit);
      // A null result becomes an empty list, so the callback never gets null records.
      if (records == null) {
        records = new ArrayList<InvitationRecord>();
      }
      callback.getInvitationListSuccess(records, cond, isRefresh);
    } catch (Exception ex) {
      Log.e(TAG, "getInvitationList", ex);
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG, isRefresh);
      } else {
        callback.getInvitationListFailed(ActionFailures.errorMessage(ex, "查询邀请列表失败"), isRefresh);
      }
    }
    return null;
  }

  public ModelAndView getInvitationDetailInfo(ActionRequest request) {
    GetInvitationDetailCallback callback = (GetInvitationDetailCallback) request.getHandler();
    try {
      // The id is cast inside the try, so a parameter of another type becomes a failure callback.
      Long invitationId = (Long) request.getParameterValue("paraInvitationDetailInfo");
      InvitationRecord record = invitationService.getInvitationDetail(invitationId);
      // A null record is reported as a failure instead of being passed to the success method.
      if (record == null) {
        callback.getInvitationDetailFailed("邀请记录不存在");
      } else {
        callback.getInvitationDetailSuccess(record);
      }
    } catch (Exception ex) {
      Log.e(TAG, "getInvitationDetailInfo", ex);
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.getInvitationDetailFailed(ActionFailures.errorMessage(ex, "查询邀请详情失败"));
      }
    }
    return null;
  }

  public ModelAndView revokeInvitation(ActionRequest request) {
    RevokeInvitationCallback callback = (RevokeInvitationCallback) request.getHandler();
    try {
      // On success the callback only hears that the revoke went through; no list is reloaded here.
      invitationService.revokeInvitation((Long) request.getParameterValue("paraInvitationId"));
      callback.processRevokeResult();
    } catch (Exception ex) {
      Log.e(TAG, "revokeInvitation", ex);
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.processRevokeFailed(ActionFailures.errorMessage(ex, "撤回邀请失败"));
      }
    }
    return null;
  }

  public ModelAndView resendInvitation(ActionRequest request) {
    ResendInvitationCallback callback = (ResendInvitationCallback) request.getHandler();
    try {
      // Same shape as revoke: the id goes to the service, and success carries no data.
      invitationService.resendInvitation((Long) request.getParameterValue("paraInvitationId"));
      callback.resendInvitationSuccess();
    } catch (Exception ex) {
      Log.e(TAG, "resendInvitation", ex);
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.resendInvitationFailed(ActionFailures.errorMessage(ex, "重发邀请失败"));
      }
    }
    return null;
  }
}
