/*
 * String codes named after the validators registered in DefaultFormProcesser; when a code has no
 * entry in the loaded properties, that processor shows the code itself, so a missing key displays
 * as, for example, validate.required.
 */
package me.andpay.timobileframework.mvc.form;

/**
 * The validators' error codes; each is a key of the error-message properties.
 */
public class FormProcessErrorCode {

	public static final String ERROR_VALIDATE_REQUIRED = "validate.required";

	public static final String ERROR_VALIDATE_INTEGER = "validate.integer";

	public static final String ERROR_VALIDATE_DOUBLE = "validate.double";

	public static final String ERROR_VALIDATE_INTEGERRANGE = "validate.integerRange";

	public static final String ERROR_VALIDATE_DOUBLERANGE = "validate.doubleRange";

	public static final String ERROR_VALIDATE_EQUALSFIELD = "validate.equalsField";

	public static final String ERROR_VALIDATE_MASK = "validate.mask";

	public static final String ERROR_VALIDATE_STRRANGE = "validate.strRange";

	public static final String ERROR_VALIDATE_PHONENUMBERWITHSPACE = "validate.phoneNumberWithSpace";
}
