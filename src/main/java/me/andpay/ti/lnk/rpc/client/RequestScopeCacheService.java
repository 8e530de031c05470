/*
 * Keeps remote call returns per thread in a map that clear discards. A miss is signalled by
 * exception, so a cached null return still counts as a hit.
 */
package me.andpay.ti.lnk.rpc.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.andpay.ti.cache.api.NotFoundCachedException;

/**
 * Returns cached for the current thread, keyed by service, method and arguments, until the
 * request ends and clear is called.
 */
public class RequestScopeCacheService {

	/**
	 * Each thread gets its own map on first use, so entries stored by one thread are not found by
	 * another.
	 */
	private static final ThreadLocal<Map<String, Object>> cache = new ThreadLocal<Map<String, Object>>() {
		@Override
		protected Map<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	public static Object getCachedReturn(String serviceId, String method, Object[] args)
			throws NotFoundCachedException {
		String key = key(serviceId, method, args);
		Map<String, Object> returns = cache.get();
		// Uses containsKey rather than a null check, so a stored null return is still found.
		if (!returns.containsKey(key)) {
			throw new NotFoundCachedException();
		}
		return returns.get(key);
	}

	public static void cacheReturn(String serviceId, String method, Object[] args, Object ret) {
		cache.get().put(key(serviceId, method, args), ret);
	}

	public static void clear() {
		cache.remove();
	}

	private static String key(String serviceId, String method, Object[] args) {
		// For service "s", method "m" and args {1, "a"}, the key is "s.m[1, a]"; nested arrays
		// print their contents, and null args give "s.mnull".
		return serviceId + "." + method + Arrays.deepToString(args);
	}
}
