package me.andpay.timobileframework.mvc.form.validation;

/**
 * One failed check of one form field, with the message to show.
 */
public class ValidateErrorInfo {

	private String fieldName;

	private String errorCode;

	private String errorMsg;

	public ValidateErrorInfo(String fieldName, String errorCode, String errorMsg) {
		this.fieldName = fieldName;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
