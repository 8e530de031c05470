package me.andpay.ti.cache.api;

/**
 * Supplies client-side cache objects for the service interfaces it marks as cacheable.
 */
public interface CacheWrapper {

	boolean isCacheClass(Class<?> clazz);

	Object clientCache(Class<?> clazz);
}
