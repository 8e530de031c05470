/*
 * Guice Provider that builds a DefaultFormProcesser and registers an AndroidFieldValueLoader under
 * the key "Android_form_pattern". Each get call returns a new processer.
 */
package me.andpay.timobileframework.mvc;

import com.google.inject.Provider;

import me.andpay.timobileframework.mvc.form.DefaultFormProcesser;
import me.andpay.timobileframework.mvc.form.FormProcesser;
import me.andpay.timobileframework.mvc.form.android.AndroidFieldValueLoader;

public class FormProcessProvider implements Provider<FormProcesser> {

	@Override
	public FormProcesser get() {
		FormProcesser processer = new DefaultFormProcesser();
		
		// FragmentEventDelegateProcess passes this same key to loadFormBeanAndValidate, so the two
		// strings must stay identical.
		processer.resigteFieldValueLoader("Android_form_pattern", new AndroidFieldValueLoader());
		
		return processer;
	}

}
