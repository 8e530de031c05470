/*
 * Runs two server checks in order: first the name against the ID number, then the phone number as
 * user name. It reports the first failing check, or success when both pass.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ebiz.biz.callback.RegisterPersonalCallback;
import me.andpay.ebiz.biz.form.RegisterPersonalForm;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 个人信息校验：姓名与身份证号是否相符，手机号是否已被使用。结果只经由 RegisterPersonalCallback 返回。
 */
@ActionMapping(domain = RegisterPersonAction.DOMAIN_NAME)
public class RegisterPersonAction extends MultiAction {

  public static final String TAG = RegisterPersonAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/registerPerson.action";

  private PartyApplyService partyApplyService;

  public ModelAndView verifyIdCardNoAndUserName(ActionRequest request) {
    RegisterPersonalCallback callback = (RegisterPersonalCallback) request.getHandler();
    RegisterPersonalForm form = (RegisterPersonalForm) request.getParameterValue(RegisterPersonalForm.FORM_NAME);
    try {
      // A failed check uses the server's message, or a fixed default when it has none.
      VerificationResult idResult = partyApplyService.verifyIdCardNo(form.getPersonName(), form.getIdNo());
      if (!idResult.isSuccess()) {
        callback.registerFaild(message(idResult, "身份证号与姓名不符"));
        // Returning here skips the phone check, so only one failure message is ever reported.
        return null;
      }
      VerificationResult userResult = partyApplyService.verifyUserName(form.getPhoneNo());
      if (!userResult.isSuccess()) {
        callback.registerFaild(message(userResult, "手机号验证失败"));
        return null;
      }
      // Reached only when both checks pass.
      callback.registerSuccess();
    } catch (Exception ex) {
      Log.e(TAG, "verifyIdCardNoAndUserName", ex);
      // Exceptions, network ones included, go to the same registerFaild method as failed checks.
      callback.registerFaild(ActionFailures.failureMessage(ex, "验证失败，请稍后重试"));
    }
    return null;
  }

  /**
   * Prefers the result's own text and falls back to defaultMsg only when that text is null; an
   * empty message is kept.
   */
  private static String message(VerificationResult result, String defaultMsg) {
    return result.getMessage() != null ? result.getMessage() : defaultMsg;
  }
}
