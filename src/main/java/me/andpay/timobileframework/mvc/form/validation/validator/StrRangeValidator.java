/*
 * Checks a field's text length against inclusive bounds from the annotation. getValidateArgs packs
 * the bounds into an array that validate reads by position, so both methods must keep the same
 * order.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class StrRangeValidator implements FieldValidator  {

	@Override
	public boolean validate(Object form, Field field, Object fieldValue,Object[] args) {
		boolean valid = true;
		
		if (fieldValue == null) {
			return valid;
		}
		
		// Blank values pass even when min is above zero, so a minimum length alone does not make a
		// field required.
		if (fieldValue.toString().trim().equals("")) {
			return valid;
		}
		
		// The untrimmed length is measured: with min 2 and max 4, "ab " has length 3 and passes,
		// while "abcde" fails.
		int fieldLen = fieldValue.toString().length();
		
		// args[0] is the max length, args[1] is the min length
		if (!(fieldLen >= Integer.valueOf(args[1].toString()) && fieldLen <= Integer.valueOf(args[0].toString()))) {
			valid = false;
		}
				
		return valid;
	}


	@Override
	public Class support() {
		return FieldValidate.STRRANGE.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_STRRANGE;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {
		FieldValidate.STRRANGE anno1 = (FieldValidate.STRRANGE)anno;

		Object []args = new Object[2];

		args[0] = anno1.max();

		args[1] = anno1.min();

		return args;
	}
}
