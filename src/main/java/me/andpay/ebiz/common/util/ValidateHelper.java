/*
 * Turns a form bean's validation errors into a dialog for the user.
 */
package me.andpay.ebiz.common.util;

import android.app.Activity;

import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 表单校验结果：有错时以提示框显示第一条错误并返回 true。
 */
public class ValidateHelper {

	/**
	 * Returns true when the caller must stop; only the first error message is shown.
	 */
	public static boolean validate(Activity activity, FormBean formBean, String title) {
		if (!formBean.hasError()) {
			return false;
		}
		new PromptDialog(activity, title, formBean.getErrors().get(0).getErrorMsg()).show();
		return true;
	}
}
