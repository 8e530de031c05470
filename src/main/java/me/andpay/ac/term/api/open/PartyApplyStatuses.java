/*
 * Deprecated string codes for the state of a party apply. The codes "2" and "3" are not defined
 * here.
 */
package me.andpay.ac.term.api.open;

@Deprecated
public class PartyApplyStatuses {

  /**
   * 待开通清算信息
   */
  public static String WAITING_FOR_OPEN_SETTLE = "0";

  /**
   * 待补资料
   */
  public static String WAITING_FOR_APPEND_PAPER = "1";

  /**
   * 清算已开通
   */
  public static String SETTLE_OPENED = "4";

  /**
   * 已关闭
   */
  public static String PARTY_CLOSED = "5";

  private PartyApplyStatuses() {

  }

}
