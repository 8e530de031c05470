package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.util.Map;

/**
 * One application in full: its status, the reasons given (memo), the data it was filed with
 * (params) and the fields returned for correction (errors: field name -> reason).
 */
public class PartyApplyDetail implements Serializable {

  private static final long serialVersionUID = 1L;

  private String status;

  private String[] memo;

  private ApplyPartyRequest params;

  private Map<String, String> errors;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String[] getMemo() {
    return memo;
  }

  public void setMemo(String[] memo) {
    this.memo = memo;
  }

  public ApplyPartyRequest getParams() {
    return params;
  }

  public void setParams(ApplyPartyRequest params) {
    this.params = params;
  }

  public Map<String, String> getErrors() {
    return errors;
  }

  public void setErrors(Map<String, String> errors) {
    this.errors = errors;
  }
}
