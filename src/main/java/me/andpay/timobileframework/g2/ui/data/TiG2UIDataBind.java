/*
 * Runtime marker on a field that TiG2DataBindHelper looks for; propName carries a name for that
 * binding.
 */
package me.andpay.timobileframework.g2.ui.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TiG2UIDataBind {

  String propName();
}
