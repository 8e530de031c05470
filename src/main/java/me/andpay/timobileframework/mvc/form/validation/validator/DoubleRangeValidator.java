/*
 * Checks that a field's value, read as a double, lies within an annotation's inclusive bounds.
 * getValidateArgs packs the annotation's max and min into a two-element array, and validate later
 * reads that array back by position, so both methods must keep the same order.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class DoubleRangeValidator implements FieldValidator  {

	@Override
	public boolean validate(Object form, Field field, Object fieldValue, Object[] args) {
		boolean valid = true;

		// A null value passes here, so only a separate required rule can reject an absent value.
		if (fieldValue == null) {
			return valid;
		}
		Double value;
		try {
			// The value is parsed from its string form, so a String "3.5" and an Integer 3 both
			// work, while unparsable text fails. With max 10 and min 0, "10.0" passes and "10.01"
			// fails.
			value = Double.parseDouble(fieldValue.toString());
		} catch (Exception e) {
			return false;
		}

		// args[0] is the max, args[1] is the min
		if (!(value >= Double.valueOf(args[1].toString()) && value <= Double.valueOf(args[0]
				.toString()))) {
			valid = false;
		}
		return valid;
	}


	@Override
	public Class support() {
		return FieldValidate.DOUBLERANGE.class;
	}


	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_DOUBLERANGE;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {

		
		FieldValidate.DOUBLERANGE anno1 = (FieldValidate.DOUBLERANGE)anno;

		Object []args = new Object[2];

		// Index 0 must hold max and index 1 min, because validate reads them by those positions.
		args[0] = anno1.max();

		args[1] = anno1.min();

		return args;
	}
}
