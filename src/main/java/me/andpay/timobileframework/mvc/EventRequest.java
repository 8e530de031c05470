package me.andpay.timobileframework.mvc;

import java.util.Map;

import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * A request from a screen to an action: open it on a domain and action, fill the submit data,
 * name the handler that hears the result, then submit it.
 */
public interface EventRequest {

	/**
	 * async runs the action on a background thread; sync runs it on the calling thread.
	 */
	public enum Pattern {
		async, sync
	}

	public void open(String domain, String action, Pattern pattern);

	/**
	 * Takes domain, action and form name from the form class's FormInfo and puts the form data
	 * into the submit data under the form name.
	 */
	public void open(FormBean formBean, Pattern pattern);

	public Map<String, Object> getSubmitData();

	/**
	 * The handler is an AfterProcessCallBackHandler, an interface callback marked CallBackHandler,
	 * or both.
	 */
	public void callBack(Object handler);

	public void submit();

	/**
	 * Adds the given data to the submit data, then submits.
	 */
	public void submit(Map<String, Object> submitData);
}
