/*
 * One validation rule: support names the annotation it serves, getValidateArgs pulls arguments
 * from that annotation, and validate checks a field value against them.
 */
package me.andpay.timobileframework.mvc.form.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public interface FieldValidator {

  public String getErrorCode();

  public Class support();

  public Object[] getValidateArgs(Annotation anno);

  public boolean validate(Object bean, Field field, 
      Object fieldValue, Object[] args);
}
