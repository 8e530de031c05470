/*
 * Keeps client cookies in an in-memory map. Saving an existing key overwrites its value, and
 * getCookies returns the live map, so changes made through it alter the stored cookies.
 */
package me.andpay.ti.lnk.rpc.client;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ti.lnk.rpc.ClientCookieStorage;

public class MemoryClientCookieStorage implements ClientCookieStorage {
	
	private Map<String, String> cookies =
		new HashMap<String, String>();

	public void saveCookie(String key, String value) {
		this.cookies.put(key, value);
	}

	public void saveCookies(Map<String, String> nameValues) {
		this.cookies.putAll(nameValues);
	}

	public Map<String, String> getCookies() {
		return this.cookies;
	}
	

}
