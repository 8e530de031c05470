package me.andpay.ac.term.api.open;

import java.io.Serializable;

/**
 * Request of the open services; no caller in the app fills it.
 */
public class InvitationAcceptionReq implements Serializable {

  private static final long serialVersionUID = 1L;
}
