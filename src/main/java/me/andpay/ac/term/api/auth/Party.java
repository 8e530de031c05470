package me.andpay.ac.term.api.auth;

import java.io.Serializable;
import java.util.Map;

/**
 * A merchant (party) the logged-in user may act for. extFuncConfigs holds its configs
 * (fee ranges and monthly quotas, e.g. personMinFeeRate, corpMonthlyTxnAmtQuota).
 */
public class Party implements Serializable {

  private static final long serialVersionUID = 1L;

  private String partyId;

  private String partyName;

  private Map<String, String> extFuncConfigs;

  public String getPartyId() {
    return partyId;
  }

  public void setPartyId(String partyId) {
    this.partyId = partyId;
  }

  public String getPartyName() {
    return partyName;
  }

  public void setPartyName(String partyName) {
    this.partyName = partyName;
  }

  public Map<String, String> getExtFuncConfigs() {
    return extFuncConfigs;
  }

  public void setExtFuncConfigs(Map<String, String> extFuncConfigs) {
    this.extFuncConfigs = extFuncConfigs;
  }
}
