/*
 * One sent invitation as a serializable bean, as getInvitationRecords lists it under a
 * QueryInvitationCond; invitationId is the key that filter pages on.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.util.Date;

/**
 * One invitation sent. status: 1 sent, 2 registered, 3 revoked, 4 expired, 5 waiting for
 * submit (OpenConstants). encAttrs is the ApplyPartyRequest sent with it, as JSON.
 */
public class InvitationRecord implements Serializable {

  private static final long serialVersionUID = 1L;

  private Long invitationId;

  private String invitee; //被邀请人手机号

  private Date inviteTime;

  /**
   * A String, so test it with equals, e.g. "2".equals(status) for a registered invitee.
   */
  private String status;

  /**
   * Parse it as JSON into an ApplyPartyRequest to reuse the application prepared for the invitee.
   */
  private String encAttrs;

  public Long getInvitationId() {
    return invitationId;
  }

  public void setInvitationId(Long invitationId) {
    this.invitationId = invitationId;
  }

  public String getInvitee() {
    return invitee;
  }

  public void setInvitee(String invitee) {
    this.invitee = invitee;
  }

  public Date getInviteTime() {
    return inviteTime;
  }

  public void setInviteTime(Date inviteTime) {
    this.inviteTime = inviteTime;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getEncAttrs() {
    return encAttrs;
  }

  public void setEncAttrs(String encAttrs) {
    this.encAttrs = encAttrs;
  }
}
