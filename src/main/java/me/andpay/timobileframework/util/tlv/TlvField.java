/*
 * Runtime field annotation with a required string value and an index that defaults to 0 when
 * omitted.
 */
package me.andpay.timobileframework.util.tlv;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TlvField {
	
	int index() default 0;
	
    String value();
}
