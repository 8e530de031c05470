/*
 * Checks a field's string form against a regular expression taken from the annotation's pattern.
 * getValidateArgs puts the pattern at index 0, and validate compiles it through getPattern.
 * Subclasses can override getPattern to supply a fixed pattern instead of the annotation's.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class MaskValidator implements FieldValidator {

	@Override
	public boolean validate(Object form, Field field, Object fieldValue, Object[] args) {
		
		boolean valid = true;
		
		if (fieldValue == null) {
			return valid;
		}
		
		// An empty string passes, just as null does, so this check never makes a field required.
		if (StringUtil.isEmpty(fieldValue.toString())) {
			return valid;
		}
		
		// The pattern is compiled again on every call.
		Pattern pattern = this.getPattern(args);
		
		Matcher matcher = pattern.matcher(fieldValue.toString());
		
		// find succeeds if any part of the text matches. Without ^ and $ anchors, a pattern such
		// as \d+ therefore accepts "ab12".
		valid = matcher.find();
		
		return valid;
	}

	@Override
	public Class support() {
		return FieldValidate.MASK.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_MASK;
	}
	
	public Pattern getPattern(Object []patternStr) {
		
		// An invalid expression makes Pattern.compile throw PatternSyntaxException here, during
		// validation.
		Pattern pattern = Pattern.compile(patternStr[0].toString());
		
		return pattern;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {
		FieldValidate.MASK anno1 = (FieldValidate.MASK)anno;

		Object []args = new Object[1];

		args[0] = anno1.pattern();

		return args;
	}
}
