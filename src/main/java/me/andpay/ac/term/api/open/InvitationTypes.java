/*
 * String codes telling whether an invited party opens its own account, basic or advanced, or an
 * agent opens it.
 */
package me.andpay.ac.term.api.open;

public class InvitationTypes {

  public static final String MICRO_PARTY_SELF_APPLY = "0"; //微商普通开户

  public static final String MICRO_PARTY_SELF_APPLY_ADVANCE = "1"; //微商高级开户（增加T0资料填写）

  public static final String PARTY_APPLY_BY_AGENT_PROXY = "2"; //由代理商/上级代开户

}
