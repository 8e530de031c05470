package me.andpay.ac.term.api.open;

import java.io.Serializable;

/**
 * Answer to an application: the id it is filed under.
 */
public class ApplyPartyResponse implements Serializable {

  private static final long serialVersionUID = 1L;

  private String applyId;

  public String getApplyId() {
    return applyId;
  }

  public void setApplyId(String applyId) {
    this.applyId = applyId;
  }
}
