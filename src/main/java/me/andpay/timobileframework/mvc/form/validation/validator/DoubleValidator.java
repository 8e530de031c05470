/*
 * Accepts a field value only if its string form parses as a double, and lets null through. It
 * needs no annotation arguments, so getValidateArgs returns null and validate ignores its argument
 * array.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class DoubleValidator implements FieldValidator {

	@Override
	public boolean validate(Object form, Field field, Object fieldValue, Object[] validateArgs) {
		boolean valid = true;

		// A null value passes, so only a present but unparsable value such as "abc" is rejected.
		if (fieldValue == null) {
			return valid;
		}

		try {
			// The parsed number is discarded; only whether parsing throws matters.
			Double.parseDouble(fieldValue.toString());
		} catch (Exception e) {
			valid = false;
		}

		return valid;
	}

	@Override
	public Class support() {
		return FieldValidate.DOUBLE.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_DOUBLE;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {
		return null;
	}
}
