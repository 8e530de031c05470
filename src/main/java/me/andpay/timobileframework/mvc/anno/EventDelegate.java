package me.andpay.timobileframework.mvc.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.andpay.timobileframework.mvc.AbstractEventController;

/**
 * Installs a listener on the annotated view field that forwards each callback to an event
 * controller (or to a method of the screen).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventDelegate {

	public enum DelegateType {
		eventController, method
	}

	public DelegateType type() default DelegateType.eventController;

	/**
	 * The listener interface, e.g. View.OnClickListener.
	 */
	public Class delegateClass();

	/**
	 * The view's setter; empty means "set" + the listener's simple name.
	 */
	public String delegate() default "";

	/**
	 * The screen's method, for type method.
	 */
	public String toMethod() default "";

	public Class toEventController() default AbstractEventController.class;

	public boolean isNeedFormBean() default false;

	public boolean isPassFastClick() default false;
}
