/*
 * A single callback hook that takes no arguments and returns nothing.
 */
package me.andpay.timobileframework.mvc.support;

public interface TiAppCallback {

	public void callback();
}
