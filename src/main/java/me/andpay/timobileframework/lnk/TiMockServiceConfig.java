/*
 * Single-method contract exposing an initMock call that takes no arguments and returns nothing.
 */
package me.andpay.timobileframework.lnk;

public interface TiMockServiceConfig {
	
	public void initMock();
}
