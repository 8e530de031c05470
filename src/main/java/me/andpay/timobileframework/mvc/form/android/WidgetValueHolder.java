/*
 * Lets an object supply its own widget value without being given a view.
 */
package me.andpay.timobileframework.mvc.form.android;

public interface WidgetValueHolder {
  
  public Object getWidgetValue();

}
