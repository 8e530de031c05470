/*
 * Response code strings compared as text; most use the TXN. prefix followed by three digits.
 */
package me.andpay.ebiz.common.constant;

public class ResponseCodes {
  public static final String SUCCESS = "TXN.000";
  
  public static final String SYS_ERROR = "TXN.002";
  
  /**
   * Carries the LTXN. prefix, so a check for values starting with TXN. would not match it.
   */
  public static final String TXN_TIMEOUT = "LTXN.068";
  
  public static final String NOT_FOUND_ORIG_TXN = "TXN.010";
  
  public static final String INVALID_ORIG_TXN = "TXN.011";
  
  public static final String INVALID_ORIG_TXN_AMT = "TXN.012";
  
  /**
   * Uses the TERM. prefix rather than TXN.
   */
  public static final String MUST_UPDATE_SOFEWARE_VERSION = "TERM.017";
  
  public static final String PIN_ERROR = "TXN.013";
}
