/*
 * loadFormBeanAndValidate takes the screen's FormBind to pick the form class. The loader
 * registered for the pattern then supplies one value per ParamId field. validateFormBean collects
 * the errors. FormInfo, when present, supplies domain, action and form name. The validators map is
 * filled in the constructor, and the loaders map through resigteFieldValueLoader.
 */
package me.andpay.timobileframework.mvc.form;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import me.andpay.timobileframework.mvc.form.annotation.ErrorCode;
import me.andpay.timobileframework.mvc.form.annotation.FormBind;
import me.andpay.timobileframework.mvc.form.annotation.FormInfo;
import me.andpay.timobileframework.mvc.form.annotation.ParamId;
import me.andpay.timobileframework.mvc.form.exception.FormException;
import me.andpay.timobileframework.mvc.form.validation.FieldValidator;
import me.andpay.timobileframework.mvc.form.validation.FormDataValidator;
import me.andpay.timobileframework.mvc.form.validation.ValidateErrorInfo;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldErrorMsgTranslate;
import me.andpay.timobileframework.mvc.form.validation.anno.FieldValidate;
import me.andpay.timobileframework.mvc.form.validation.translate.ErrorMsgTranslate;
import me.andpay.timobileframework.mvc.form.validation.validator.DoubleRangeValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.DoubleValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.EqualsFieldValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.IntegerRangeValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.IntegerValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.MaskValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.PhoneNumberWithSpaceValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.RequiredValidator;
import me.andpay.timobileframework.mvc.form.validation.validator.StrRangeValidator;

/**
 * Fills the screen's form (FormBind) field by field from the views named by ParamId, assigning the
 * raw widget values to the fields, then checks every field annotation that is itself annotated
 * FieldValidate with the validator supporting it. Messages come from the properties file of the
 * form's FieldErrorMsgTranslate (by default properties/errorMsg.properties), keyed by the field's
 * ErrorCode or else by the validator's code, or from its ErrorMsgTranslate class.
 */
public class DefaultFormProcesser implements FormProcesser, FormDataValidator {

	private Map<String, FieldValueLoader> loaders = new HashMap<String, FieldValueLoader>();

	/**
	 * Keyed by the annotation type each validator reports from support(); when two validators
	 * report the same type, only the later one stays.
	 */
	private Map<Class, FieldValidator> validators = new HashMap<Class, FieldValidator>();

	public DefaultFormProcesser() {
		FieldValidator[] all = { new RequiredValidator(), new IntegerValidator(),
				new DoubleValidator(), new IntegerRangeValidator(), new DoubleRangeValidator(),
				new EqualsFieldValidator(), new MaskValidator(), new StrRangeValidator(),
				new PhoneNumberWithSpaceValidator() };
		for (FieldValidator validator : all) {
			validators.put(validator.support(), validator);
		}
	}

	@Override
	public void resigteFieldValueLoader(String pattern, FieldValueLoader loader) {
		// Registering again under the same pattern replaces the earlier loader.
		loaders.put(pattern, loader);
	}

	@Override
	public FormBean loadFormBeanAndValidate(ValueContainer container, String pattern) {
		FormBind bind = container.getClass().getAnnotation(FormBind.class);
		if (bind == null) {
			throw new IllegalArgumentException(container.getClass().getName() + " has no FormBind");
		}
		FieldValueLoader loader = loaders.get(pattern);
		if (loader == null) {
			throw new IllegalArgumentException("no field value loader for " + pattern);
		}
		try {
			// Needs an accessible no-argument constructor; a fresh form is made on every call.
			Object form = bind.formBean().newInstance();
			// Only fields declared by the form class itself count; inherited fields are neither
			// filled nor validated.
			for (Field field : form.getClass().getDeclaredFields()) {
				ParamId paramId = field.getAnnotation(ParamId.class);
				if (paramId != null) {
					field.setAccessible(true);
					// The loaded value is set as it is, so its type must fit the field: e.g. a
					// String from a TextView put into an int field makes set throw, and that is
					// reported below as a load failure.
					field.set(form, loader.loadFieldValue(container, paramId.value()));
				}
			}
			FormInfo info = form.getClass().getAnnotation(FormInfo.class);
			List<ValidateErrorInfo> errors = validateFormBean(form);
			// Without FormInfo the form is still filled and validated, but domain, action and form
			// name are null.
			if (info == null) {
				return new FormBean(form, null, null, null, errors);
			}
			return new FormBean(form, info.domain(), info.action(), info.formName(), errors);
		} catch (FormException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException("load form " + bind.formBean().getName() + " failed", e);
		}
	}

	@Override
	public List<ValidateErrorInfo> validateFormBean(Object bean) throws FormException {
		List<ValidateErrorInfo> errors = new ArrayList<ValidateErrorInfo>();
		// Loaded lazily, at most once per call, and only when a field fails in the properties
		// mode.
		Properties messages = null;
		FieldErrorMsgTranslate translate = bean.getClass().getAnnotation(FieldErrorMsgTranslate.class);
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				for (Annotation anno : field.getAnnotations()) {
					// Only annotations whose own type is marked FieldValidate are checks; a check
					// type with no registered validator is skipped.
					if (!anno.annotationType().isAnnotationPresent(FieldValidate.class)) {
						continue;
					}
					FieldValidator validator = validators.get(anno.annotationType());
					if (validator == null) {
						continue;
					}
					field.setAccessible(true);
					Object value = field.get(bean);
					Object[] args = validator.getValidateArgs(anno);
					// True means the value passes; each failing annotation adds its own error, so
					// one field can yield several.
					if (validator.validate(bean, field, value, args)) {
						continue;
					}
					ErrorCode fieldCode = field.getAnnotation(ErrorCode.class);
					// An ErrorCode on the field wins over the code of every validator checking
					// that field.
					String code = fieldCode != null ? fieldCode.value() : validator.getErrorCode();
					String message;
					if (translate != null
							&& translate.transType() == FieldErrorMsgTranslate.TRANSTYPE.IMPLEMENTS) {
						// A new translator instance is created for each error.
						ErrorMsgTranslate translator = translate.Implements().newInstance();
						message = translator.translateError(code, field.getName(), args, value);
					} else {
						if (messages == null) {
							messages = loadMessages(translate == null ? "properties/errorMsg.properties"
									: translate.resouceInfo());
						}
						// A code with no entry becomes the message itself, e.g.
						// "validate.required".
						message = messages.getProperty(code, code);
					}
					errors.add(new ValidateErrorInfo(message));
				}
			}
		} catch (Exception e) {
			// Any failure, including translator creation or reading the resource, becomes one
			// FormException.
			throw new FormException("validate " + bean.getClass().getName() + " failed", e);
		}
		return errors;
	}

	private Properties loadMessages(String resource) throws Exception {
		Properties properties = new Properties();
		// A resource that can't be found gives empty properties, so every message falls back to
		// its code.
		InputStream in = getClass().getClassLoader().getResourceAsStream(resource);
		if (in != null) {
			try {
				// Read as UTF-8, not as the ISO-8859-1 that Properties.load(InputStream) assumes.
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		}
		return properties;
	}
}
