/*
 * Runtime marker for a public method that TiG2UIEventManager invokes with a TiG2UIEvent whose name
 * equals eventName.
 */
package me.andpay.timobileframework.g2.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明此方法为 que方法绑定方法
 * 
 * 方法参数只有一个 TiG2UIEvent event:事件管理器发来的事件
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TiG2UIEventBind {

  String eventName();

}
