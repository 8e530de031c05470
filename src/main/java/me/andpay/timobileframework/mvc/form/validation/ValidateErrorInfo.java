package me.andpay.timobileframework.mvc.form.validation;

/**
 * One failed check of one form field, with the message to show.
 */
public class ValidateErrorInfo {

  private String errorMsg;

  public ValidateErrorInfo(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
