/*
 * Reuses MaskValidator's check with a fixed pattern instead of an annotation argument. For that
 * reason getValidateArgs returns null and getPattern ignores its input.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.util.regex.Pattern;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class PhoneNumberWithSpaceValidator extends MaskValidator {
	
	/**
	 * Anchored at both ends: three digits starting with 1, a space, four digits, a space and four
	 * digits, for example "138 1234 5678".
	 */
	private Pattern pattern = Pattern.compile("^((1[0-9][0-9]))\\s\\d{4}\\s\\d{4}$"); 

	@Override
	public Class support() {
		return FieldValidate.PHONENUMBERWITHSPACE.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_PHONENUMBERWITHSPACE;
	}
	
	@Override
	public Pattern getPattern(Object []patternStr) {
		return pattern;
	}

	@Override
	public Object[] getValidateArgs(Annotation anno) {
		return null;
	}
}
