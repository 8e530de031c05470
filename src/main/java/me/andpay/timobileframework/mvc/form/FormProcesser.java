package me.andpay.timobileframework.mvc.form;

/**
 * Builds the form bean of a screen from its views and validates it.
 */
public interface FormProcesser {

	/**
	 * The pattern names the FieldValueLoader registered for the kind of screen.
	 */
	public FormBean loadFormBeanAndValidate(ValueContainer container, String pattern);

	public void resigteFieldValueLoader(String pattern, FieldValueLoader loader);
}
