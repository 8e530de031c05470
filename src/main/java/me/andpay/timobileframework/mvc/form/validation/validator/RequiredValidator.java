/*
 * Rejects a field value that is null or whose string form is blank after trimming, and accepts
 * everything else. It takes no annotation arguments.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class RequiredValidator implements FieldValidator {

	@Override
	public boolean validate(Object form, Field filed, Object fieldValue, Object[] args) {
		if (fieldValue == null) {
			return false;
		}

		// trim removes leading and trailing whitespace, so "   " fails while " a " passes.
		if (fieldValue.toString().trim().equals("")) {
			return false;
		}

		return true;
	}

	@Override
	public Class support() {
		return FieldValidate.REQUIRED.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_REQUIRED;
	}

	@Override
	public Object[] getValidateArgs(Annotation anno) {
		return null;
	}

}
