/*
 * Sends an uploaded ID card photo item to the scan service and passes the scan response to the
 * callback.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import me.andpay.ac.term.api.info.idcard.IdCardScanResponse;
import me.andpay.ac.term.api.info.idcard.IdCardScanService;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.biz.callback.ScanIDCardCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 身份证识别：服务端读取已上传的身份证照片，返回姓名与身份证号。结果只经由 ScanIDCardCallback 返回。
 */
@ActionMapping(domain = ScanIDCardAction.DOMAIN_NAME)
public class ScanIDCardAction extends MultiAction {

  public static final String TAG = ScanIDCardAction.class.getName();

  public static final String DOMAIN_NAME = "/biz/ScanIDCardAction.action";

  private IdCardScanService idCardScanService;

  public ModelAndView sendIdCard(ActionRequest request) {
    ScanIDCardCallback callback = (ScanIDCardCallback) request.getHandler();
    MicroAttachmentItem item = (MicroAttachmentItem) request.getParameterValue("arg");
    try {
      // The response is handed over as returned, with no check of its fields.
      IdCardScanResponse response = idCardScanService.scanIdCard(item);
      callback.getIdCardInfoSuccess(response);
    } catch (Exception ex) {
      Log.e(TAG, "sendIdCard", ex);
      // Network errors go to networkError; other failures go to getIdCardInfoFailed with the
      // server text or the default.
      if (ActionFailures.isNetworkError(ex)) {
        callback.networkError(ActionFailures.NETWORK_ERROR_MSG);
      } else {
        callback.getIdCardInfoFailed(ActionFailures.errorMessage(ex, "身份证识别失败"));
      }
    }
    // Returns null like the other actions; results travel only through the callback.
    return null;
  }
}
