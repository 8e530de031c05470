package me.andpay.timobileframework.mvc.context;

/**
 * Named attributes of one scope (see TiContextProvider).
 */
public interface TiContext {

	public Object getAttribute(String name);

	public void setAttribute(String name, Object value);

	public void removeAttribute(String name);
}
