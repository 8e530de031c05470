/*
 * Serializable filter for queryPartyApply. It narrows results by an apply-time window, micro party
 * type, status and apply channel.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.util.Date;

public class QueryPartyApplyCond implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The two ends of the window are set independently, and nothing here orders them or requires
   * both. The same Date instance is stored and returned, so changing it later changes the filter.
   */
  private Date maxApplyTime;

  private Date minApplyTime;

  /**
   * This field and status are raw strings. This class does not limit them to MicroPartyTypes or
   * any status list.
   */
  private String microPartyType;

  private String status;

  //申请渠道
  private String applyChannel;

  public Date getMaxApplyTime() {
    return maxApplyTime;
  }

  public void setMaxApplyTime(Date maxApplyTime) {
    this.maxApplyTime = maxApplyTime;
  }

  public Date getMinApplyTime() {
    return minApplyTime;
  }

  public void setMinApplyTime(Date minApplyTime) {
    this.minApplyTime = minApplyTime;
  }

  public String getMicroPartyType() {
    return microPartyType;
  }

  public void setMicroPartyType(String microPartyType) {
    this.microPartyType = microPartyType;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getApplyChannel() {
    return applyChannel;
  }

  public void setApplyChannel(String applyChannel) {
    this.applyChannel = applyChannel;
  }
}
