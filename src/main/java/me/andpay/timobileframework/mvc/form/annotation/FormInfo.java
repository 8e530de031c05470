/*
 * Runtime class annotation describing a form by its domain, name and action, plus a flag for
 * dynamic fields.
 */
package me.andpay.timobileframework.mvc.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormInfo {
  
  public String domain ();
  
  public String formName();
  
  public String action();
  
  /**
   * The default is false, so only forms that set it are marked.
   */
  public boolean isHasDynamicField() default false;
  
}
