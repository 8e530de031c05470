package me.andpay.ti.lnk.locator;

import java.lang.reflect.Method;

/**
 * Finds where a service is served. lookup throws a RuntimeException for an unknown service.
 */
public interface LookupService {

	ServiceLocation lookup(String serviceGroup, String serviceId, Method method, Object[] args);

	void postLookup(String serviceGroup, String serviceId, Method method, Object[] args,
			ServiceLocation location);
}
