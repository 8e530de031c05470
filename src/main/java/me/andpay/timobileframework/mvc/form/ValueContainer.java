package me.andpay.timobileframework.mvc.form;

/**
 * Marks a screen whose views fill a form bean (named by its FormBind annotation).
 */
public interface ValueContainer {

}
