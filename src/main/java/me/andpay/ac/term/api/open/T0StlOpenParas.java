/*
 * Holder for the T+0 settlement opening parameters that the getT0StlOpenParas methods return. It
 * carries an agent service fee rate and credit limit as BigDecimal, and settlement account
 * settings as a string map.
 */
package me.andpay.ac.term.api.open;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 邀请商开通T0需要的信息
 * 例如上级代理商信息，结算账户信息等
 * 
 * 
 */
public class T0StlOpenParas {

  private BigDecimal agentSrvFeeRate;
  
  private BigDecimal agentCreditLimit;
  
  /**
   * The map reference is stored and returned as given, so the caller and this object share it.
   */
  private Map<String, String> stlAccountParas;

  public BigDecimal getAgentSrvFeeRate() {
    return agentSrvFeeRate;
  }

  public void setAgentSrvFeeRate(BigDecimal agentSrvFeeRate) {
    this.agentSrvFeeRate = agentSrvFeeRate;
  }

  public BigDecimal getAgentCreditLimit() {
    return agentCreditLimit;
  }

  public void setAgentCreditLimit(BigDecimal agentCreditLimit) {
    this.agentCreditLimit = agentCreditLimit;
  }

  public Map<String, String> getStlAccountParas() {
    return stlAccountParas;
  }

  public void setStlAccountParas(Map<String, String> stlAccountParas) {
    this.stlAccountParas = stlAccountParas;
  }

}
