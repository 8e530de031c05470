/*
 * Field annotation naming the DataConvertor class that turns a TLV field's bytes into its Java
 * value and back, kept at run time for reflection.
 */
package me.andpay.timobileframework.util.tlv;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * tlv 字段值的转换器
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ConvertData {
	Class<? extends DataConvertor<?>> value();
}
