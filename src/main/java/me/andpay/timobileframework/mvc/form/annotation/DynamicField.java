/*
 * Runtime-visible class marker whose defaultId holds -1 as a shared Integer constant.
 */
package me.andpay.timobileframework.mvc.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicField {
  
  /**
   * Interface fields are implicitly static and final, so defaultId cannot be reassigned.
   */
  public static Integer defaultId = -1;
  
}
