/*
 * Named Android API levels, held as int constants so callers can compare them with a platform
 * version number.
 */
package me.andpay.ebiz.common.constant;

public class AndroidVersion {
  public static final int HONEYCOMB = 11; //Android 3.0
  public static final int HONEYCOMB_MR1 = 12; //Android 3.1
  public static final int JELLY_BEAN = 16; // Android 4.1
}
