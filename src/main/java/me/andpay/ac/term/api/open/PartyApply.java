/*
 * One row of an application list with only display fields; applyId is the same String id that
 * ApplyPartyResponse returns and ApplyPartyRequest takes for resubmission.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.util.Date;

/**
 * One merchant application as listed. status: PartyApplyStatuses; applyChannel 0-6.
 */
public class PartyApply implements Serializable {

  private static final long serialVersionUID = 1L;

  private String applyId;

  /**
   * Date is mutable and the getter returns the field itself, so a caller that changes it changes
   * this row.
   */
  private Date applyTime;

  private String partyName;

  private String microPartyType;

  /**
   * Text with values "0" to "6"; compare with equals, e.g. "3".equals(applyChannel).
   */
  private String applyChannel;

  private String status;

  public String getApplyId() {
    return applyId;
  }

  public void setApplyId(String applyId) {
    this.applyId = applyId;
  }

  public Date getApplyTime() {
    return applyTime;
  }

  public void setApplyTime(Date applyTime) {
    this.applyTime = applyTime;
  }

  public String getPartyName() {
    return partyName;
  }

  public void setPartyName(String partyName) {
    this.partyName = partyName;
  }

  public String getMicroPartyType() {
    return microPartyType;
  }

  public void setMicroPartyType(String microPartyType) {
    this.microPartyType = microPartyType;
  }

  public String getApplyChannel() {
    return applyChannel;
  }

  public void setApplyChannel(String applyChannel) {
    this.applyChannel = applyChannel;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
