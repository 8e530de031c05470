package me.andpay.ac.term.api.open;

import java.io.Serializable;
import java.util.Map;

/**
 * An invitation to send. invitationParams holds invitee, txnFeeRate, partyId and the T0 terms;
 * extAttrs the ApplyPartyRequest prepared for the invitee, as JSON.
 */
public class InvitationReq implements Serializable {

  private static final long serialVersionUID = 1L;

  private String invitationType; //InvitationTypes

  private Map<String, String> invitationParams;

  private String extAttrs;

  public String getInvitationType() {
    return invitationType;
  }

  public void setInvitationType(String invitationType) {
    this.invitationType = invitationType;
  }

  public Map<String, String> getInvitationParams() {
    return invitationParams;
  }

  public void setInvitationParams(Map<String, String> invitationParams) {
    this.invitationParams = invitationParams;
  }

  public String getExtAttrs() {
    return extAttrs;
  }

  public void setExtAttrs(String extAttrs) {
    this.extAttrs = extAttrs;
  }
}
