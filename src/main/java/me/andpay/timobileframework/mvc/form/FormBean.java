package me.andpay.timobileframework.mvc.form;

import java.util.List;

import me.andpay.timobileframework.mvc.form.validation.ValidateErrorInfo;

/**
 * A filled form: the form object, the FormInfo of its class and the validation errors.
 */
public class FormBean {

	private Object data;

	private String domain;

	private String action;

	private String formName;

	private List<ValidateErrorInfo> errors;

	public FormBean(Object data, String domain, String action, String formName,
			List<ValidateErrorInfo> errors) {
		this.data = data;
		this.domain = domain;
		this.action = action;
		this.formName = formName;
		this.errors = errors;
	}

	public Object getData() {
		return data;
	}

	public String getDomain() {
		return domain;
	}

	public String getAction() {
		return action;
	}

	public String getFormName() {
		return formName;
	}

	/**
	 * In field order, the errors of each field in annotation order.
	 */
	public List<ValidateErrorInfo> getErrors() {
		return errors;
	}

	public boolean hasError() {
		return !errors.isEmpty();
	}
}
