/*
 * Sends a free-text address to the geocoding service and reports coordinates or a failure message
 * to the callback.
 */
package me.andpay.ebiz.biz.action;

import android.util.Log;

import me.andpay.ac.term.api.lbs.GeocodeService;
import me.andpay.ac.term.api.lbs.LocateGeoResult;
import me.andpay.ebiz.common.callback.GeocodeCallback;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.action.ActionMapping;
import me.andpay.timobileframework.mvc.action.ActionRequest;
import me.andpay.timobileframework.mvc.action.MultiAction;

/**
 * 由服务端解析地址坐标（本地地址编码失败时使用）。结果只经由 GeocodeCallback 返回。
 */
@ActionMapping(domain = GeocodeAction.DOMAIN_NAME)
public class GeocodeAction extends MultiAction {

  public static final String TAG = GeocodeAction.class.getName();

  public static final String DOMAIN_NAME = "/common/geocode.action";

  private GeocodeService geocodeService;

  public ModelAndView queryGeocode(ActionRequest request) {
    GeocodeCallback callback = (GeocodeCallback) request.getHandler();
    String address = (String) request.getParameterValue("address");
    try {
      LocateGeoResult result = geocodeService.geocode(address);
      // A missing result, or either missing coordinate, counts as failure. As a result,
      // geocodeSuccess always gets a result with both latitude and longitude set.
      if (result == null || result.getLatitude() == null || result.getLongitude() == null) {
        callback.geocodeFailed("未获取到地址编码，请确认具体地址是否输入正确！");
      } else {
        callback.geocodeSuccess(result);
      }
    } catch (Exception ex) {
      Log.e(TAG, "queryGeocode", ex);
      // This method reports every failure through geocodeFailed; network errors get
      // NETWORK_ERROR_MSG there.
      callback.geocodeFailed(ActionFailures.failureMessage(ex, "地址解析失败"));
    }
    return null;
  }
}
