/*
 * Checks that a field's value, read as an int, lies within an annotation's inclusive bounds.
 * getValidateArgs packs the annotation's max and min into a two-element array, and validate reads
 * that array back by position, so both methods must keep the same order.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class IntegerRangeValidator implements FieldValidator  {

	@Override
	public boolean validate(Object form, Field field, Object fieldValue, Object[] args) {
		boolean valid = true;

		// A null value passes here, so only a separate required rule can reject an absent value.
		if (fieldValue == null) {
			return valid;
		}

		Integer value;
		try {
			// Integer.parseInt on the string form rejects decimals and values beyond int range, so
			// "3.0" fails. With max 10 and min 1, "10" passes and "0" fails.
			value = Integer.parseInt(fieldValue.toString());
		} catch (Exception e) {
			return false;
		}

		// args[0] is the max, args[1] is the min
		if (!(value >= Integer.valueOf(args[1].toString()) && value <= Integer.valueOf(args[0]
				.toString()))) {
			valid = false;
		}
		return valid;
	}


	@Override
	public Class support() {
		return FieldValidate.INTEGERRANGE.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_INTEGERRANGE;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {
		FieldValidate.INTEGERRANGE anno1 = (FieldValidate.INTEGERRANGE)anno;

		Object []args = new Object[2];

		// Index 0 must hold max and index 1 min, because validate reads them by those positions.
		args[0] = anno1.max();

		args[1] = anno1.min();

		return args;
	}
}
