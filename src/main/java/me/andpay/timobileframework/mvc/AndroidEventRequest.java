/*
 * Gathers domain, action, pattern, callback handler and submit data, then on submit passes a copy
 * of the data with the rest to DispatchCenter.dispatch. open must come first; the request can be
 * submitted again.
 */
package me.andpay.timobileframework.mvc;

import java.util.HashMap;
import java.util.Map;

import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.context.TiContextProvider;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * Hands the request to DispatchCenter on submit.
 */
public class AndroidEventRequest implements EventRequest {

	private DispatchCenter dispatchCenter;

	private TiContextProvider contextProvider;

	private String domain;

	private String action;

	private Pattern pattern;

	private Object handler;

	/**
	 * Data may be put before open; open leaves it.
	 */
	private Map<String, Object> submitData = new HashMap<String, Object>();

	public AndroidEventRequest(DispatchCenter dispatchCenter, TiContextProvider contextProvider) {
		this.dispatchCenter = dispatchCenter;
		this.contextProvider = contextProvider;
	}

	@Override
	public void open(String domain, String action, Pattern pattern) {
		this.domain = domain;
		this.action = action;
		this.pattern = pattern;
	}

	@Override
	public void open(FormBean formBean, Pattern pattern) {
		// Stored under the form name, so several forms keep separate entries; reopening one name
		// replaces it.
		open(formBean.getDomain(), formBean.getAction(), pattern);
		submitData.put(formBean.getFormName(), formBean.getData());
	}

	@Override
	public Map<String, Object> getSubmitData() {
		return submitData;
	}

	@Override
	public void callBack(Object handler) {
		this.handler = handler;
	}

	@Override
	public void submit() {
		// A null domain means open was never called.
		if (domain == null) {
			throw new IllegalStateException("submit before open");
		}
		// A copy, so later puts can't alter data already dispatched.
		dispatchCenter.dispatch(domain, action, new HashMap<String, Object>(submitData), handler,
				contextProvider, pattern);
	}

	@Override
	public void submit(Map<String, Object> data) {
		// Merged into the kept map: keys persist into later submits, duplicates replaced.
		submitData.putAll(data);
		submit();
	}
}
