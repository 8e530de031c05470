/*
 * Contract for turning a validation error code, field name, arguments and rejected value into a
 * message string.
 */
package me.andpay.timobileframework.mvc.form.validation.translate;

public interface ErrorMsgTranslate {

	public String translateError(String errorCode, String name, Object[] args, Object realValue);
}
