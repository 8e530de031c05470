/*
 * Keeps a static registry that maps an interface class to a mock object. mockService looks up the
 * entry and casts it to the requested type. registerMockService stores an object only when
 * mockService finds nothing for that class, so a later registration never replaces an earlier one.
 */
package me.andpay.timobileframework.lnk;

import java.util.Map;

import me.andpay.timobileframework.cache.HashMap;

/**
 * 
 * Mock工厂类
 * 
 */
public class TiLnkServiceMockFactory {

	public static Map<Class<?>, Object> mockServices;
	
	static {
		mockServices = new HashMap<Class<?>, Object>();
	}
	
	public static <T> T mockService(Class<? extends T> ifaceClass){
		Object srvObject = mockServices.get(ifaceClass);
		if(srvObject == null){
			return null;
		}else{
			return ifaceClass.cast(srvObject);
		}
	}
	
	public static void registerMockService(Class<?> ifaceClass, Object srvObject){
		Object obj = mockService(ifaceClass);
		if(obj == null){
			mockServices.put(ifaceClass, srvObject);
		}
	}
	
}
