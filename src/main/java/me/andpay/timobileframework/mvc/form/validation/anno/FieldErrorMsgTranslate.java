/*
 * Class annotation choosing how field error messages are translated, either from a resource file
 * or through an ErrorMsgTranslate implementation.
 */
package me.andpay.timobileframework.mvc.form.validation.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.andpay.timobileframework.mvc.form.validation.translate.ErrorMsgTranslate;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldErrorMsgTranslate {
  
  public enum TRANSTYPE{
    
    RESOURCE,IMPLEMENTS
    
  }
  
  public TRANSTYPE transType() default TRANSTYPE.RESOURCE;
  
  /**
   * The default is the ErrorMsgTranslate interface itself, because an annotation member cannot
   * default to null.
   */
  public Class<? extends ErrorMsgTranslate> Implements() default ErrorMsgTranslate.class;

  public String resouceInfo() default "properties/errorMsg.properties";
  
}
