/*
 * Loads the chosen merchant after login. It selects the party on the server, fetches T+0 opening
 * parameters and stores both in the app context. It also saves a name-to-id string of every party
 * into the app config, taken from the login response that LoginAction stores in the app context.
 * The callback then hears either changeMerchant or loginSuccess, depending on the CHANGE_MERCHANT
 * parameter.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import com.google.inject.Inject;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ac.term.api.auth.LoginService;
import me.andpay.ac.term.api.auth.Party;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.ebiz.common.constant.ConfigAttrNames;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;
import me.andpay.timobileframework.mvc.context.TiContext;
import me.andpay.timobileframework.util.BeanUtils;

/**
 * 加载所选商户的配置：商户信息、T+0开通参数，以及登录用户的全部商户。
 */
@ActionMapping(domain = InitAction.DOMAIN_NAME)
public class InitAction extends MultiAction {

  public static final String TAG = InitAction.class.getName();

  public static final String DOMAIN_NAME = "/lam/init.action";

  public static final String PARTY_ID = "PARTY_ID";

  public static final String CHANGE_MERCHANT = "CHANGE_MERCHANT";

  private LoginService loginService;

  private PartyApplyService partyApplyService;

  @Inject
  private EBIZContext aposContext;

  public ModelAndView initMerchantConfig(ActionRequest request) {
    LoginCallback callback = (LoginCallback) request.getHandler();
    String partyId = (String) request.getParameterValue(PARTY_ID);
    // Only a Boolean TRUE counts; a missing or null parameter leads to loginSuccess.
    boolean changeMerchant = Boolean.TRUE.equals(request.getParameterValue(CHANGE_MERCHANT));
    try {
      // Both server calls run before anything is stored, so a failure in either leaves the context
      // as it was.
      Party party = loginService.selectParty(partyId);
      T0StlOpenParas t0StlOpenParas = partyApplyService.getT0StlOpenParas();

      PartyInfo partyInfo = BeanUtils.copyProperties(PartyInfo.class, party);

      TiContext appContext = aposContext.getAppContext();
      appContext.setAttribute(RuntimeAttrNames.PARTY_INFO, partyInfo);
      // No T+0 parameters means the merchant cannot open T+0.
      if (t0StlOpenParas != null) {
        appContext.setAttribute(RuntimeAttrNames.T0_STL_OPEN_PARAS, t0StlOpenParas);
      } else {
        // Removing the old value keeps parameters from a previously selected merchant from
        // lingering.
        appContext.removeAttribute(RuntimeAttrNames.T0_STL_OPEN_PARAS);
      }

      LoginResponse response = (LoginResponse) appContext.getAttribute(RuntimeAttrNames.LOGIN_RESPONSE);
      // Without a stored login response or party list, the config keeps its old map, and
      // loginSuccess receives whatever response was stored, possibly null.
      if (response != null && response.getParties() != null) {
        aposContext.getAppConfig().setAttribute(ConfigAttrNames.LOGIN_ALL_PARTY_MAP,
            partyMapString(response));
      }

      if (changeMerchant) {
        callback.changeMerchant();
      } else {
        callback.loginSuccess(response);
      }
    } catch (Exception ex) {
      Log.e(TAG, "initMerchantConfig", ex);
      // Network errors go to networkError; all other failures go to loginFaild with the server
      // text or the default.
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.loginFaild(ActionFailures.errorMessage(ex, "加载商户配置失败"));
      }
    }
    return null;
  }

  /**
   * "{name1=id1,name2=id2}", the form SettingsFragment and SelectMerchantEventController parse.
   */
  private String partyMapString(LoginResponse response) {
    StringBuilder builder = new StringBuilder("{");
    for (Party each : response.getParties()) {
      // A comma goes before every entry but the first, since at the first entry only the opening
      // brace has been written. Parties (A,1) and (B,2) give {A=1,B=2}, and an empty list gives
      // {}.
      if (builder.length() > 1) {
        builder.append(",");
      }
      builder.append(each.getPartyName()).append("=").append(each.getPartyId());
    }
    return builder.append("}").toString();
  }
}
