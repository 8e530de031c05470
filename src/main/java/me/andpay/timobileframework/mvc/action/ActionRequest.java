package me.andpay.timobileframework.mvc.action;

import java.util.Map;

import me.andpay.timobileframework.mvc.context.TiContextProvider;

/**
 * What an action method receives: the domain and action it was called for, the submitted data and
 * the handler the screen named.
 */
public class ActionRequest {

	private String domain;

	private String action;

	private Map<String, Object> parameters;

	private Object handler;

	private TiContextProvider contextProvider;

	public ActionRequest(String domain, String action, Map<String, Object> parameters,
			Object handler, TiContextProvider contextProvider) {
		this.domain = domain;
		this.action = action;
		this.parameters = parameters;
		this.handler = handler;
		this.contextProvider = contextProvider;
	}

	public String getDomain() {
		return domain;
	}

	public String getAction() {
		return action;
	}

	public Object getParameterValue(String key) {
		return parameters.get(key);
	}

	/**
	 * For a handler class marked CallBackHandler this is a proxy that runs every call on the main
	 * thread.
	 */
	public Object getHandler() {
		return handler;
	}

	public TiContextProvider getContextProvider() {
		return contextProvider;
	}
}
