/*
 * Runtime class annotation whose formBean names the form bean class bound to the annotated type.
 */
package me.andpay.timobileframework.mvc.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormBind {
  
  public Class formBean();
  
}
