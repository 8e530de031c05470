/*
 * Debug log category names; one category string for card reader logging.
 */
package me.andpay.ebiz.common.log;

public class DebugLogCategory {
  public static final String CARDREADER = "cardreader";
}
