/*
 * Survey constants mixing two display strings, three attribute keys, three layout integers and two
 * request codes.
 */
package me.andpay.ebiz.common.constant;

public class SuveryConstant {
  public static final String SUVERY_FINISHED = "完成啦";
  
  public static final String SUVERY_SUBMITTED = "回答过";
  
  public static final String SUVERY_REQUEST_PARAM = "suveryRequestParam";
  
  public static final String REQUEST_URL_ATTR = "requestURLParam";
  
  public static final String RESPONSE_DATA_ATTR = "responseDataAttr";
  
  /**
   * Plain ints with no unit stated here.
   */
  public static final int LAYOUT_WIDTH = 48;
  
  public static final int LAYOUT_HEIGHT = 68;
  
  public static final int VERTICAL_MARGIN = 45;
  
  /**
   * The two codes are consecutive, 1037 and 1038, and distinct, so either can be matched alone.
   */
  public static final int SUVERY_REQUEST_CODE = 1037;
  
  public static final int SUVERY_RESPONSE_CODE = 1038;
}
