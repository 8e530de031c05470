/*
 * Accepts a field value only if its string form parses as an int, and lets null through. It needs
 * no annotation arguments, so getValidateArgs returns null and validate ignores its argument
 * array.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class IntegerValidator implements FieldValidator {

	@Override
	public boolean validate(Object form, Field field, Object fieldValue, Object[] args) {
		boolean valid = true;

		// A null value passes, so only a present but unparsable value is rejected.
		if (fieldValue == null) {
			return valid;
		}
		
		try {
			// Only whole numbers within int range parse, such as "42" or "-7"; "4.2" fails, and so
			// does " 42" with a leading space.
			Integer.parseInt(fieldValue.toString());
		} catch (Exception e) {
			valid = false;
		}

		return valid;
	}

	@Override
	public Class support() {
		return FieldValidate.INTEGER.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_INTEGER;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {
		return null;
	}
}
