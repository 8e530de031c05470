/*
 * Implemented by an activity to receive data handed back when navigation returns to it.
 */
package me.andpay.timobileframework.g2.flow.navigation;

/**
 * 在进入下一个Activity时出入一个Model,当返回上一个页面的时候可以通过 setNavigationBackData()方法获取回来，类似IOS中的nav的showNavigationBack
 *
 * 被Pod的Activity需要实现该接口.
 */
public interface TiG2NavigationBackDelegate<T> {

  void setNavigationBackData(T modelData);

}
