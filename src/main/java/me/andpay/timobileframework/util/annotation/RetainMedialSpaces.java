/*
 * Marks methods and has no attributes; runtime retention lets other code find the mark by
 * reflection.
 */
package me.andpay.timobileframework.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RetainMedialSpaces {

}
