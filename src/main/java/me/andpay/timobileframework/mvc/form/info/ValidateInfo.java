/*
 * Pairs a validation annotation class with its arguments; both are set once in the constructor and
 * only read afterwards.
 */
package me.andpay.timobileframework.mvc.form.info;

public class ValidateInfo {

  private Class validateAnno;

  private Object[] args = null;

  public ValidateInfo(Class annoClass, Object[] args) {
    this.args = args;
    this.validateAnno = annoClass;
  }

  public Class getValidateAnno() {
    return validateAnno;
  }

  public Object[] getArgs() {
    // Returns the held array itself, so changes made by a caller show through.
    return args;
  }



}
