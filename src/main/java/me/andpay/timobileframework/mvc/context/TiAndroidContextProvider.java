/*
 * Maps each scope number to one of two TiContext stores, both created with the provider and kept
 * for its lifetime; any other scope number throws.
 */
package me.andpay.timobileframework.mvc.context;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scope 1 lives in memory for the life of the process; scope 3 is kept in the SharedPreferences
 * named after the provider, so it survives restarts. Values of scope 3 are stored as strings.
 */
public class TiAndroidContextProvider implements TiContextProvider {

	private final TiContext memoryContext = new MemoryContext();

	private final TiContext configContext;

	public TiAndroidContextProvider(Context context, String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		configContext = new PreferencesContext(context.getSharedPreferences(name,
				Context.MODE_PRIVATE));
	}

	@Override
	public TiContext provider(int scope) {
		switch (scope) {
		case SCOPE_APPLICATION:
			return memoryContext;
		case SCOPE_CONFIG:
			return configContext;
		default:
			// Scope 2, and any other value not listed above, lands here.
			throw new IllegalArgumentException("no context for scope " + scope);
		}
	}

	private static class MemoryContext implements TiContext {

		private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

		@Override
		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		@Override
		public void setAttribute(String name, Object value) {
			// ConcurrentHashMap rejects null values, so null is taken to mean remove.
			if (value == null) {
				attributes.remove(name);
			} else {
				attributes.put(name, value);
			}
		}

		@Override
		public void removeAttribute(String name) {
			attributes.remove(name);
		}
	}

	private static class PreferencesContext implements TiContext {

		private final SharedPreferences preferences;

		PreferencesContext(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		@Override
		public Object getAttribute(String name) {
			// Null when the name was never set or was removed.
			return preferences.getString(name, null);
		}

		@Override
		public void setAttribute(String name, Object value) {
			if (value == null) {
				removeAttribute(name);
			} else {
				// Stored through toString and committed synchronously; e.g. setting Integer 5
				// makes getAttribute return the string "5".
				preferences.edit().putString(name, value.toString()).commit();
			}
		}

		@Override
		public void removeAttribute(String name) {
			preferences.edit().remove(name).commit();
		}
	}
}
