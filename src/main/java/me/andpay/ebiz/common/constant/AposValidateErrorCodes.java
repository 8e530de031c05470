/*
 * Validation error codes held as short strings, compared as text, with the number after the letter
 * running from 000.
 */
package me.andpay.ebiz.common.constant;

public class AposValidateErrorCodes {
  public static final String CARD_NO_ERROR = "A001";

  public static final String MICROBLOG_ERROR = "A000";
}
