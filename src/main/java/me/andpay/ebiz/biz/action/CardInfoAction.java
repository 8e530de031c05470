/*
 * Asks the service to parse the card number passed as cardNo and hands the resulting CardInfo to
 * the callback.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ac.term.api.open.PartySelfApplyService;
import me.andpay.ebiz.biz.callback.ParseCardInfoCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 结算卡号解析：服务端按卡号返回卡类型与发卡行。结果只经由 ParseCardInfoCallback 返回。
 */
@ActionMapping(domain = CardInfoAction.DOMAIN_NAME)
public class CardInfoAction extends MultiAction {

  public static final String TAG = CardInfoAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/cardInfo.action";

  private PartySelfApplyService partySelfApplyService;

  public ModelAndView parseCardInfo(ActionRequest request) {
    ParseCardInfoCallback callback = (ParseCardInfoCallback) request.getHandler();
    try {
      // The parameter is cast inside the try, so a value of another type also ends in parseFaild.
      // The result is passed on as returned.
      CardInfo cardInfo = partySelfApplyService.parseCardInfo((String) request.getParameterValue("cardNo"));
      callback.parseSuccess(cardInfo);
    } catch (Exception ex) {
      Log.e(TAG, "parseCardInfo", ex);
      // Network errors arrive in the same failure method, as NETWORK_ERROR_MSG.
      callback.parseFaild(ActionFailures.failureMessage(ex, "卡号解析失败"));
    }
    return null;
  }
}
