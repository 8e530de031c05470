/*
 * Serializable result of selfApplyOpenParty, holding a next-step string code and a tip message.
 */
package me.andpay.ac.term.api.open;

import java.io.Serializable;

public class ValidationResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * A plain string with no default, so it is null until set.
   */
  private String nextStep;

  private String tipMessage;

  public String getNextStep() {
    return nextStep;
  }

  public void setNextStep(String nextStep) {
    this.nextStep = nextStep;
  }

  public String getTipMessage() {
    return tipMessage;
  }

  public void setTipMessage(String tipMessage) {
    this.tipMessage = tipMessage;
  }
}
