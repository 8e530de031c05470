/*
 * Turns the filled-in apply form into a service request, sends it, and reports the response or a
 * failure message to the callback. Failures are sorted in a fixed order: network error first, then
 * a runtime exception that carries a message, then the shared fallback.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import java.math.BigDecimal;

import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.ApplyPartyResponse;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ebiz.biz.callback.ApplyPartyCallback;
import me.andpay.ebiz.biz.form.ApplyPartyForm;
import me.andpay.ti.base.AppRtException;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;
import me.andpay.timobileframework.util.BeanUtils;

/**
 * 提交开户申请（新申请、补录邀请或修改被退回的申请）。页面上的费率是百分数，申请中的费率是小数（0.38% 为 0.0038）。
 * 结果只经由 ApplyPartyCallback 返回。
 */
@ActionMapping(domain = ApplyPartyAction.DOMAIN_NAME)
public class ApplyPartyAction extends MultiAction {

  public static final String TAG = ApplyPartyAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/apply.action";

  private static final BigDecimal HUNDRED = new BigDecimal(100);

  private PartyApplyService partyApplyService;

  public ModelAndView applyParty(ActionRequest request) {
    ApplyPartyCallback callback = (ApplyPartyCallback) request.getHandler();
    ApplyPartyForm form = (ApplyPartyForm) request.getParameterValue(ApplyPartyForm.FORM_NAME);
    try {
      // Fields are copied by name from the form, so the two rates arrive still in percent.
      ApplyPartyRequest applyRequest = BeanUtils.copyProperties(ApplyPartyRequest.class, form);
      if (applyRequest.getFeeRate() != null) {
        // Dividing a BigDecimal by 100 always terminates, so the exact divide cannot throw; 0.38
        // becomes 0.0038. A null rate is left null.
        applyRequest.setFeeRate(applyRequest.getFeeRate().divide(HUNDRED));
      }
      if (applyRequest.getT0SettleSrvFeeRate() != null) {
        applyRequest.setT0SettleSrvFeeRate(applyRequest.getT0SettleSrvFeeRate().divide(HUNDRED));
      }
      ApplyPartyResponse response = partyApplyService.applyParty(applyRequest);
      callback.applyPartySuccess(response);
    } catch (Exception ex) {
      Log.e(TAG, "applyParty", ex);
      // Network errors are checked first, so they get the fixed message instead of any exception
      // text.
      if (ActionFailures.isNetworkError(ex)) {
        callback.applyPartyFailed(ActionFailures.NETWORK_ERROR_MSG);
      } else if (ex instanceof AppRtException && ex.getMessage() != null) {
        // 服务端拒绝申请时带回原因
        callback.applyPartyFailed(ex.getMessage());
      } else {
        callback.applyPartyFailed(ActionFailures.errorMessage(ex, "提交申请失败，请稍后重试"));
      }
    }
    // Returns null; the outcome reaches the screen only through the callback.
    return null;
  }
}
