/*
 * Single-method contract whose revover call takes no arguments and returns nothing.
 */
package me.andpay.timobileframework.mvc;

/** 
 * 当activity处于终止状态下需要恢复数据时需要实现该接口
 */
public interface RecoverStatus {

	public void revover();
	
}
