/*
 * Two ways to register an object; the second names the interface to expose it under.
 */
package me.andpay.ti.lnk.rpc;

/**
 * 注册 lnk Server 对象
 *
 */

public interface ServerObjectRegistry {

	boolean registerServerObject(Object object);
	
	boolean registerServerObject(Object object, Class<?> serviceInterface);
	
}
