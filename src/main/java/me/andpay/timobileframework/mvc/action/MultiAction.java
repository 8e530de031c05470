package me.andpay.timobileframework.mvc.action;

/**
 * Base of actions that serve several action methods on one domain. DispatchCenter calls the
 * public method named by the request, taking an ActionRequest and returning a ModelAndView.
 */
public abstract class MultiAction {

}
