/*
 * Two shared string constants; the second holds the code 3 as a String, not an int.
 */
package me.andpay.ebiz.common.constant;

public class CommonConstant {

  public static final String EBIZ_CRASH_TAG = "crash.me.andpay.ebiz";

  public static final String MICRO_PARTY_SELF_APPLY_ADVANCE = "3";
}
