package me.andpay.ti.lnk.api;

import java.lang.reflect.Method;

/**
 * Chooses, per call, the service id and group a partitioned client object calls.
 */
public interface AppPartitioner {

	LnkServiceNames route(Class<?> infClass, Method method, Object[] args);
}
