/*
 * Filters for listing invitations; every field is a String or a boxed Long and starts null.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;

/**
 * Filter for getInvitationRecords. The id bounds are exclusive: minInvitationId asks for newer
 * records, maxInvitationId for older ones.
 */
public class QueryInvitationCond implements Serializable {

  private static final long serialVersionUID = 1L;

  private String status;

  private String invitee;

  /**
   * Paging example: after a page with ids 101 to 120, set maxInvitationId to 101 for the next
   * older page, or minInvitationId to 120 for newer ones; the bounds are exclusive, so neither 101
   * nor 120 repeats.
   */
  private Long minInvitationId;

  private Long maxInvitationId;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getInvitee() {
    return invitee;
  }

  public void setInvitee(String invitee) {
    this.invitee = invitee;
  }

  public Long getMinInvitationId() {
    return minInvitationId;
  }

  public void setMinInvitationId(Long minInvitationId) {
    this.minInvitationId = minInvitationId;
  }

  public Long getMaxInvitationId() {
    return maxInvitationId;
  }

  public void setMaxInvitationId(Long maxInvitationId) {
    this.maxInvitationId = maxInvitationId;
  }
}
