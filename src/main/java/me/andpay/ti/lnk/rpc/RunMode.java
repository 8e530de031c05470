package me.andpay.ti.lnk.rpc;

/**
 * lnk 的运行模式。
 *
 */

public enum RunMode {
	
	/**
	 * There are exactly two modes, with no default or combined mode.
	 */
	CLIENT, SERVER

}
