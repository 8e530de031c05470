/*
 * Scan type strings; each value is the lower-case name after the ST_ prefix.
 */
package me.andpay.ebiz.common.constant;

public class QrScanType {

  public static final String ST_BLUETOOTH = "bluetooth";
  
  public static final String ST_ECARD = "ecard";

  public static final String ST_COUPON = "coupon";
}
