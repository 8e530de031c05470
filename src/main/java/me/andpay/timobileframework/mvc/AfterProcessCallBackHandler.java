/*
 * Callback contract that receives the ModelAndView once a request has finished.
 */
package me.andpay.timobileframework.mvc;

/**
 * 当页面请求完成后的回调接口
 */
public interface AfterProcessCallBackHandler {

	public void afterRequest(ModelAndView modelAndView);
	
}
