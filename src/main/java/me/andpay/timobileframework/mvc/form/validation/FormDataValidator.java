/*
 * Validates a whole form bean, returning a list of errors or throwing FormException.
 */
package me.andpay.timobileframework.mvc.form.validation;

import java.util.List;

import me.andpay.timobileframework.mvc.form.exception.FormException;

public interface FormDataValidator {

  public List<ValidateErrorInfo> validateFormBean(Object bean) throws FormException ;
  
}
