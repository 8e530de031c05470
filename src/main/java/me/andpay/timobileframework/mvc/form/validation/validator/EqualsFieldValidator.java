/*
 * Checks that a field equals another field of the same form, named by the annotation's paramName.
 * getValidateArgs stores that name at index 0, and validate uses it to read the other field's
 * value from the form object by reflection.
 */
package me.andpay.timobileframework.mvc.form.validation.validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import me.andpay.timobileframework.mvc.form.FormProcessErrorCode;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;

public class EqualsFieldValidator implements FieldValidator {


	@Override
	public boolean validate(Object form, Field field, Object fieldValue, Object[] args) {
		boolean valid = true;

		Object refValue;

		try {
			Class beanClaz = form.getClass();
			// getDeclaredField finds only fields declared on the form's own class, not inherited
			// ones; a missing name throws, and the check fails.
			Field equalField = beanClaz.getDeclaredField(args[0].toString());
			equalField.setAccessible(true);
			refValue = equalField.get(form);

			// Two null values count as equal.
			if (fieldValue == null && refValue == null) {
				return valid;
			}
		} catch (Exception e) {
			valid = false;
			return valid;
		}

		if (fieldValue == null) {
			// Here fieldValue is null and refValue is not, and under the equals contract comparing
			// against null gives false.
			valid = refValue.equals(fieldValue);
		}
		else {
			// The field value's own equals decides, so the types must match: an Integer 5 does not
			// equal a String "5".
			valid = fieldValue.equals(refValue);
		}

		return valid;
	}


	@Override
	public Class support() {
		return me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate.EQUALSFIELD.class;
	}

	@Override
	public String getErrorCode() {
		return FormProcessErrorCode.ERROR_VALIDATE_EQUALSFIELD;
	}


	@Override
	public Object[] getValidateArgs(Annotation anno) {

		FieldValidate.EQUALSFIELD anno1 = (FieldValidate.EQUALSFIELD)anno;
		
		Object []args = new Object[1];

		args[0] = anno1.paramName();

		return args;

	}
}
