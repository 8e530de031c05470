/*
 * Immutable parts of a server URL; parse builds them from text and toString rebuilds the text.
 */
package me.andpay.ti.lnk.locator;

import java.net.URI;

/**
 * A server address written as a URL, e.g. http://127.0.0.1:18080/lnk. toString gives it back
 * in that canonical form.
 */
public class Address {

	private final String scheme;

	private final String host;

	private final int port;

	private final String path;

	public Address(String scheme, String host, int port, String path) {
		this.scheme = scheme;
		this.host = host;
		this.port = port;
		// A null or empty path becomes "/", so the printed form always ends in at least a slash.
		this.path = path == null || path.length() == 0 ? "/" : path;
	}

	public static Address parse(String url) {
		URI uri = URI.create(url.trim());
		// Text that URI.create rejects throws IllegalArgumentException there; text without a
		// scheme or host is rejected here.
		if (uri.getScheme() == null || uri.getHost() == null) {
			throw new IllegalArgumentException("Bad address=[" + url + "].");
		}
		return new Address(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath());
	}

	public String getScheme() {
		return scheme;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		// URI reports a missing port as -1, so no ":port" part is printed.
		return scheme + "://" + host + (port < 0 ? "" : ":" + port) + path;
	}
}
