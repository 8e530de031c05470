package me.andpay.timobileframework.mvc.context;

/**
 * Gives the context of a scope: 1 is the application's memory, 3 the persisted app config.
 */
public interface TiContextProvider {

	public static final int SCOPE_APPLICATION = 1;

	public static final int SCOPE_CONFIG = 3;

	public TiContext provider(int scope);
}
