/*
 * Serializable pair of a pass flag and a message; as success is a primitive, a new instance reads
 * as failed, with a null message, until both are set.
 */
package me.andpay.ac.term.api.base;

import java.io.Serializable;

/**
 * Outcome of a verification: success, or the reason it failed.
 */
public class VerificationResult implements Serializable {

  private static final long serialVersionUID = 1L;

  private boolean success;

  private String message;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
