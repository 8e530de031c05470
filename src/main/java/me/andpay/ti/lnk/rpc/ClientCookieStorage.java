package me.andpay.ti.lnk.rpc;

import java.util.Map;

/**
 * Cookies the client sends with every call.
 */
public interface ClientCookieStorage {

	void saveCookie(String key, String value);

	void saveCookies(Map<String, String> nameValues);

	Map<String, String> getCookies();
}
