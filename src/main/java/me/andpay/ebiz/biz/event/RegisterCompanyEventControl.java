/*
 * Handles the company registration screen: opening the detail image, choosing and locating the
 * address, picking the city and moving on. The next-step click checks the licence number, then may
 * stop once to move focus off the address field so its validation can run, using the isNxetStep
 * flag shared with the activity. Every text change re-evaluates whether the next-step button is
 * enabled.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class RegisterCompanyEventControl extends AbstractEventController {

	@Override
	public void onClick(Activity activity, FormBean formBean, View currentView) {
		RegisterCompanyActivity registerCompanyActivity = (RegisterCompanyActivity) activity;
		switch (currentView.getId()) {
		case R.id.biz_register_company_image:
			ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
					.instanceControl().getFlowContextData(
							ExpandBusinessContext.class);
			registerCompanyActivity.showDetailImage(expandBusinessContext);
			break;
		case R.id.biz_register_company_address_lay:
			registerCompanyActivity.selectAddress();
			break;
		// 当点击“地址”编辑框，获取地址位置数据
		case R.id.biz_register_company_address_location_layout:
			registerCompanyActivity.initData();
			break;
		case R.id.biz_register_company_next_step_btn:
			// 营业执照校验,只允许字母和数字
			if (!validateLicense(registerCompanyActivity.licenseEdit.getText()
					.toString())) {
				PromptDialog promptDialog = new PromptDialog(
						registerCompanyActivity, "提示", "请输入正确的业执照号");
				promptDialog.show();
				break;
			}
			// The flag tells the address check, which runs when focus leaves the address field,
			// that a next-step attempt is in progress.
			registerCompanyActivity.isNxetStep = true;// 地址校验的时候需要用到
			// If the address field still has focus, moving focus to the merchant field triggers
			// its check and this click stops there; otherwise the flag is cleared and data is
			// saved before the flow moves to "finish".
			if (registerCompanyActivity.addressEdit.hasFocus()) {
				registerCompanyActivity.merchantEdit.requestFocus();
				break;// 等待光标切换，再继续判断校验内容
			} else {
				registerCompanyActivity.isNxetStep = false;
			}
			registerCompanyActivity.saveData();
			TiFlowControlImpl.instanceControl().nextSetup(registerCompanyActivity,
					"finish");
			break;
		}
	}

	@Override
	public boolean onTouch(Activity activity, FormBean formbean, View currentView,
			MotionEvent event) {
		RegisterCompanyActivity registerCompanyActivity = (RegisterCompanyActivity) activity;
		// 选择城市
		boolean isCityCilckable = registerCompanyActivity.cityCilckable;
		// City selection is active only while the activity marks it clickable; on finger-up the
		// context records "merchant" as the city type and the flow advances to "success". The
		// touch is reported as handled (true) in every case.
		if (isCityCilckable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 存储城市的类型
				ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
						.instanceControl().getFlowContextData(
								ExpandBusinessContext.class);
				expandBusinessContext.setSelectCityType("merchant");
				TiFlowControlImpl.instanceControl().nextSetup(activity, "success");
				break;
			}
		}
		return true;
	}

	@Override
	public void onTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int before, int count) {
		RegisterCompanyActivity registerCompanyActivity = (RegisterCompanyActivity) activity;
		if (registerCompanyActivity.enableNextSetpButton()) {
			registerCompanyActivity.nextBtn.setEnabled(true);
		} else {
			registerCompanyActivity.nextBtn.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Activity activity, FormBean formBean, Editable s) {

	}

	/**
	 * Removes spaces, then requires every remaining character to be a letter or digit; the repeat
	 * count is the string's own length, so "AB 12" becomes "AB12" and is matched against
	 * ^[a-zA-Z0-9]{4}$.
	 */
	private boolean validateLicense(String strLicense) {
		boolean result = false;
		strLicense = strLicense.replace(" ", "").trim();
		String lengthOfLicense = "" + strLicense.length();
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{"
				+ lengthOfLicense + "}$");
		Matcher matcher = pattern.matcher(strLicense);
		if (matcher.matches()) {
			result = true;
		}
		return result;
	}


}
