/*
 * Asks the service for settlement banks and splits their issuer ids into a corporate list and a
 * personal list, each a comma-separated string. The flow type from the request is echoed back with
 * the two lists. All failures go to prepareT0Faild.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ebiz.biz.callback.PrepareStartFlowCallback;
import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 开通流程前的准备：查询支持快速开通的结算银行，按对公、对私分别给出发卡行机构号（逗号分隔）。
 * 结果只经由 PrepareStartFlowCallback 返回。
 */
@ActionMapping(domain = PrepareStartFlowAction.DOMAIN_NAME)
public class PrepareStartFlowAction extends MultiAction {

  public static final String TAG = PrepareStartFlowAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/prepareStartFlow.action";

  public static final String FLOW_TYPE = "flowType";

  private PartyApplyService partyApplyService;

  public ModelAndView prepareFastBanks(ActionRequest request) {
    PrepareStartFlowCallback callback = (PrepareStartFlowCallback) request.getHandler();
    String flowType = (String) request.getParameterValue(FLOW_TYPE);
    try {
      List<BankInfo> banks = partyApplyService.getSettleAccountBankList();
      StringBuilder corpIssuers = new StringBuilder();
      StringBuilder personIssuers = new StringBuilder();
      // A null bank list yields two empty strings, not a failure.
      if (banks != null) {
        for (BankInfo bank : banks) {
          String profile = bank.getProfile();
          // Banks with no profile are left out of both lists.
          if (profile == null) {
            continue;
          }
          // profile 第一位为 1 支持对私账户，第二位为 1 支持对公账户
          if (profile.length() > 0 && profile.charAt(0) == '1') {
            // A bank can join both lists: profile 11 for issuer A and 01 for issuer B give
            // personal A and corporate A,B.
            append(personIssuers, bank.getIssuerId());
          }
          if (profile.length() > 1 && profile.charAt(1) == '1') {
            append(corpIssuers, bank.getIssuerId());
          }
        }
      }
      // Both keys are always present, with an empty string when no bank qualifies.
      Map<String, String> fastBanks = new HashMap<String, String>();
      fastBanks.put(RuntimeAttrNames.FAST_CORP_STL_OPEN_PARAS, corpIssuers.toString());
      fastBanks.put(RuntimeAttrNames.FAST_PERSON_STL_OPEN_PARAS, personIssuers.toString());
      callback.prepareT0Success(flowType, fastBanks);
    } catch (Exception ex) {
      Log.e(TAG, "prepareFastBanks", ex);
      callback.prepareT0Faild(ActionFailures.failureMessage(ex, "获取开通信息失败"));
    }
    return null;
  }

  private static void append(StringBuilder issuers, String issuerId) {
    // Null issuer ids are skipped. A comma is written only when something is already there, so no
    // leading or doubled comma appears.
    if (issuerId == null) {
      return;
    }
    if (issuers.length() > 0) {
      issuers.append(",");
    }
    issuers.append(issuerId);
  }
}
