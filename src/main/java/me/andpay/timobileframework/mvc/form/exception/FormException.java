package me.andpay.timobileframework.mvc.form.exception;

/**
 * A form class that can't be filled or validated (bad annotations, unreadable fields).
 */
public class FormException extends Exception {

	private static final long serialVersionUID = 1L;

	public FormException(String message, Throwable cause) {
		super(message, cause);
	}
}
