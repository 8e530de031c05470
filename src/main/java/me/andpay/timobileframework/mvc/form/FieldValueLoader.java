package me.andpay.timobileframework.mvc.form;

/**
 * Reads the value of the widget a form field is bound to (by its ParamId) from a screen.
 */
public interface FieldValueLoader {

	public Object loadFieldValue(ValueContainer container, int paramId);
}
