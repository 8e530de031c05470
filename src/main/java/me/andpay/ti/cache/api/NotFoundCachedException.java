/*
 * Checked exception with no message or cause; its type alone signals the case.
 */
package me.andpay.ti.cache.api;

public class NotFoundCachedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotFoundCachedException() {
		super();
	}
}
