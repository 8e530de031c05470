/*
 * Serializable view of one invitation offered to a party. It records who invited the party (agent
 * party id, agent name and sales people) and the terms offered: fee rate, T+0 switches, T+0 fee
 * rate and quota, extra function settings, and the inviter's extra attributes as JSON text. Every
 * value is a plain string or a string map, with no checks, so callers parse rates, quotas and
 * flags themselves.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.util.Map;

public class PartySelfInvitation implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Stored as a raw string; the setter accepts values outside InvitationTypes too.
   */
  private String invitationType;

  /**
   * Boxed Long, so it stays null until set, matching the Long invitationId parameters of
   * InvitationService.
   */
  private Long invitationId;

  private String agentPartyId;

  private String agentName;  //邀请商名称

  private String salesUserName; //销售邀请商户的代理或上级

  private String salesPersonName;

  /**
   * Rate kept as text, not as BigDecimal as in T0StlOpenParas, so converting it is the reader's
   * job.
   */
  private String feeRate;

  /**
   * A flag held as a string rather than a boolean. This class gives its values no meaning.
   */
  private String isOpenT0QuickPay;

  private String allowIcTxnApplyT0;

  private String t0FeeRate;

  /**
   * Text here, whereas T0StlOpenParas carries its agent credit limit as BigDecimal.
   */
  private String t0PartyQuota; //T0Part的额度

  /**
   * The setter keeps the map passed in and the getter returns that same map, so changes made
   * through either reach this object.
   */
  private Map<String, String> extFuncConfigs;

  /**
   * Kept unparsed; nothing here checks that the text is valid JSON.
   */
  private String extAttrs;//保存邀请方的扩展信息(JSON格式)

  public String getInvitationType() {
    return invitationType;
  }

  public void setInvitationType(String invitationType) {
    this.invitationType = invitationType;
  }

  public Long getInvitationId() {
    return invitationId;
  }

  public void setInvitationId(Long invitationId) {
    this.invitationId = invitationId;
  }

  public String getAgentPartyId() {
    return agentPartyId;
  }

  public void setAgentPartyId(String agentPartyId) {
    this.agentPartyId = agentPartyId;
  }

  public String getAgentName() {
    return agentName;
  }

  public void setAgentName(String agentName) {
    this.agentName = agentName;
  }

  public String getSalesUserName() {
    return salesUserName;
  }

  public void setSalesUserName(String salesUserName) {
    this.salesUserName = salesUserName;
  }

  public String getSalesPersonName() {
    return salesPersonName;
  }

  public void setSalesPersonName(String salesPersonName) {
    this.salesPersonName = salesPersonName;
  }

  public String getFeeRate() {
    return feeRate;
  }

  public void setFeeRate(String feeRate) {
    this.feeRate = feeRate;
  }

  public String getIsOpenT0QuickPay() {
    return isOpenT0QuickPay;
  }

  public void setIsOpenT0QuickPay(String isOpenT0QuickPay) {
    this.isOpenT0QuickPay = isOpenT0QuickPay;
  }

  public String getAllowIcTxnApplyT0() {
    return allowIcTxnApplyT0;
  }

  public void setAllowIcTxnApplyT0(String allowIcTxnApplyT0) {
    this.allowIcTxnApplyT0 = allowIcTxnApplyT0;
  }

  public String getT0FeeRate() {
    return t0FeeRate;
  }

  public void setT0FeeRate(String t0FeeRate) {
    this.t0FeeRate = t0FeeRate;
  }

  public String getT0PartyQuota() {
    return t0PartyQuota;
  }

  public void setT0PartyQuota(String t0PartyQuota) {
    this.t0PartyQuota = t0PartyQuota;
  }

  public Map<String, String> getExtFuncConfigs() {
    return extFuncConfigs;
  }

  public void setExtFuncConfigs(Map<String, String> extFuncConfigs) {
    this.extFuncConfigs = extFuncConfigs;
  }

  public String getExtAttrs() {
    return extAttrs;
  }

  public void setExtAttrs(String extAttrs) {
    this.extAttrs = extAttrs;
  }
}
