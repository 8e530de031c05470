/*
 * Logs a user in and out. login hashes a typed password and calls the server. It then stores the
 * response in the app context and the user name and password in the app config. Next it opens a
 * local session and starts session keeping, and only then tells the callback to select a party.
 * InitAction later reads the stored response. loginOut clears local state first and then asks the
 * server to log out.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import com.google.inject.Inject;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ac.term.api.auth.LoginService;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.ebiz.biz.form.LoginUserForm;
import me.andpay.ebiz.common.constant.ConfigAttrNames;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.constant.ResponseCodes;
import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.ebiz.common.service.SessionKeepService;
import me.andpay.ebiz.common.session.SessionContext;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ti.base.AppBizException;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 登录与注销。登录的结果只经由 LoginCallback 返回：成功后交给 selectParty 选择商户。
 */
@ActionMapping(domain = LoginAction.DOMAIN_NAME)
public class LoginAction extends MultiAction {

  public static final String TAG = LoginAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/login.action";

  private LoginService loginService;

  @Inject
  private EBIZContext aposContext;

  @Inject
  private SessionManager sessionManager;

  @Inject
  private SessionKeepService sessionKeepService;

  public ModelAndView login(ActionRequest request) {
    LoginUserForm form = (LoginUserForm) request.getParameterValue(LoginUserForm.FORM_NAME);
    LoginCallback callback = (LoginCallback) request.getHandler();
    try {
      String userName = form.getUserName();
      // A typed password is sent and stored only in its encrypted form.
      String password = form.isEncryptedPwd() ? form.getPassword() : encryptPassword(form.getPassword());

      LoginResponse response = loginService.login(userName, password);

      // The response is stored before the callback, so the merchant selection that follows can
      // read it.
      aposContext.getAppContext().setAttribute(RuntimeAttrNames.LOGIN_RESPONSE, response);
      aposContext.getAppConfig().setAttribute(ConfigAttrNames.LOGIN_USER_NAME, userName);
      aposContext.getAppConfig().setAttribute(ConfigAttrNames.LOGIN_USER_PASSWORD, password);
      // The session uses the names from the server response, not the typed user name.
      sessionManager.createSession(new SessionContext(response.getUserName(), response.getPersonName()));
      sessionKeepService.keepSession();

      callback.selectParty(response);
    } catch (Exception ex) {
      Log.e(TAG, "login", ex);
      // The forced-update code is checked before the network test, so it gets its own callback
      // with the server text.
      if (ex instanceof AppBizException
          && ResponseCodes.MUST_UPDATE_SOFEWARE_VERSION.equals(((AppBizException) ex).getCode())) {
        callback.updateApp(ex.getMessage());
      } else if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.loginFaild(ActionFailures.errorMessage(ex, "登录失败，请稍后重试"));
      }
    }
    return null;
  }

  /**
   * Submitted without a callback: the screen goes to the login flow at once. The stored
   * password is dropped so that the next start does not log in again by itself.
   */
  public ModelAndView loginOut(ActionRequest request) {
    // Local cleanup comes first, so a failed or unreachable logout still leaves the app logged out
    // and without a stored password.
    sessionManager.invalidSession();
    aposContext.getAppConfig().removeAttribute(ConfigAttrNames.LOGIN_USER_PASSWORD);
    try {
      // Logout failures are only logged.
      loginService.logout();
    } catch (Exception ex) {
      Log.e(TAG, "loginOut", ex);
    }
    return null;
  }

  /**
   * Lowercase hex SHA-256 of the password's UTF-8 bytes, the form the server checks.
   */
  static String encryptPassword(String password) throws Exception {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    byte[] hash = digest.digest(password.getBytes(Charset.forName("UTF-8")));
    StringBuilder hex = new StringBuilder();
    for (byte b : hash) {
      // Masking with 0xff and two-digit padding keep each byte at two characters: byte -1 gives ff
      // and 5 gives 05. A 32-byte digest therefore makes 64 characters.
      hex.append(String.format("%02x", b & 0xff));
    }
    return hex.toString();
  }
}
