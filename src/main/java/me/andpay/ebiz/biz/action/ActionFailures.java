/*
 * Shared failure handling for the actions in this package. Most actions test isNetworkError first
 * and then call errorMessage. Callbacks with a single failure method use failureMessage, which
 * does both in one call.
 */
package me.andpay.ebiz.biz.action;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.transport.websock.common.NetworkErrorException;
import me.andpay.ti.lnk.transport.websock.common.WebSockTimeoutException;
import me.andpay.timobileframework.bugsense.ThrowableSense;

/**
 * 动作调用失败时交给回调的内容：是否网络错误，以及要显示的提示。
 */
final class ActionFailures {

  static final String NETWORK_ERROR_MSG = "网络连接失败，请检查网络后重试。";

  private ActionFailures() {
  }

  static boolean isNetworkError(Throwable ex) {
    return ThrowableSense.isAssignThrowable(ex, NetworkErrorException.class)
        || ThrowableSense.isAssignThrowable(ex, WebSockTimeoutException.class);
  }

  /**
   * 业务异常带回服务端的提示；其它异常没有可读的提示时用默认文字。
   */
  static String errorMessage(Exception ex, String defaultMsg) {
    // Only an AppBizException with a message passes its text through; any other exception, or a
    // null message, yields defaultMsg.
    if (ex instanceof AppBizException && ex.getMessage() != null) {
      return ex.getMessage();
    }
    return defaultMsg;
  }

  /**
   * 回调只有一个失败方法（网络错误不单独回调）时的提示：网络错误为 NETWORK_ERROR_MSG，其它同 errorMessage。
   */
  static String failureMessage(Exception ex, String defaultMsg) {
    return isNetworkError(ex) ? NETWORK_ERROR_MSG : errorMessage(ex, defaultMsg);
  }
}
