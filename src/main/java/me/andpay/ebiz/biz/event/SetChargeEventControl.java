/*
 * Validates the fee rate typed on the set-charge page and moves the flow on, and keeps a trailing
 * "%" on the rate field while the user types. On the next-step button, a new application (not
 * modify mode) has its entry checked against the min and max rates for its party type and stored
 * in the shared ExpandBusinessContext. A modification skips the check and keeps the stored rate.
 * The text and touch handlers work on the same EditText: onTextChanged blocks extra dots and text
 * after "%", and onTouch keeps the cursor in front of the sign.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;

import java.math.BigDecimal;

import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.SetChargeActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 设置手续费页事件
 */
public class SetChargeEventControl extends AbstractEventController {

	@Inject
	private EBIZContext aposContext;

	@Inject
	private SessionManager sessionManager;

	private String newText;

	/**
	 * Reads the allowed range from the logged-in party's extended config and returns it as {min,
	 * max}; both values are parsed as BigDecimal from strings.
	 */
	private BigDecimal[] getFeerate(SetChargeActivity chargeActivity) {
		ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);

		PartyInfo partyInfo = (PartyInfo) (chargeActivity.getAppContext()
				.getAttribute("party"));

		String minFeerate = null;
		String maxFeerate = null;

		// A micro party type of "0" uses the person limits; any other value, including null, uses
		// the corporate limits.
		if ("0".equals(expandBusinessContext.getMicroPartyType())) {
			minFeerate = (String) partyInfo.getExtFuncConfigs().get(
					"personMinFeeRate");

			maxFeerate = (String) partyInfo.getExtFuncConfigs().get(
					"personMaxFeeRate");
		} else {
			minFeerate = (String) partyInfo.getExtFuncConfigs().get(
					"corpMinFeeRate");
			maxFeerate = (String) partyInfo.getExtFuncConfigs().get(
					"corpMaxFeeRate");
		}

		return new BigDecimal[] { new BigDecimal(minFeerate),
				new BigDecimal(maxFeerate) };
	}

	@Override
	public void onClick(Activity activity, FormBean formBean, View v) {
		SetChargeActivity chargeActivity = (SetChargeActivity) activity;
		ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);

		switch (v.getId()) {
		case R.id.biz_set_charge_next_step_btn:

			// In modify mode the rate is not re-validated or overwritten, so the flow continues
			// with the value already in the context.
			if (!expandBusinessContext.isModify()) {
				BigDecimal[] feerate = getFeerate(chargeActivity);

				BigDecimal minFeeRate = feerate[0];
				BigDecimal maxFeeRate = feerate[1];

				// The field shows the rate as a percent with a "%" suffix, so the sign is stripped
				// before parsing. A blank entry becomes "0.00" and is then checked against the
				// minimum like any other value.
				String feeRate = chargeActivity.chargeRateEditText.getText()
						.toString().replace("%", "");

				if (StringUtil.isBlank(feeRate)) {
					feeRate = "0.00";
				}

				BigDecimal feeRateB = null;
				String errorMsg = null;
				try {
					feeRateB = new BigDecimal(feeRate);
				} catch (Throwable e) {
					errorMsg = "手续费格式错";
				}

				// 格式错误时保留上面的提示
				if (feeRateB != null) {
					// Stored limits are fractions and the entry is a percent, so the limits are
					// scaled by 100 first. For example, a stored min of 0.0038 becomes 0.38, and
					// an entry of 0.30 is rejected as too small.
					if (feeRateB.compareTo(minFeeRate.multiply(new BigDecimal(100))) < 0) {

						errorMsg = "您设置的手续费太小了";

					} else if (feeRateB.compareTo(maxFeeRate
							.multiply(new BigDecimal(100))) > 0) {

						errorMsg = "做人要厚道，费率设太高啦";

					}
				}

				if (errorMsg != null) {
					PromptDialog dialog = (PromptDialog) new PromptDialog(
							chargeActivity, "提示", errorMsg);
					dialog.show();
					return;
				}

				expandBusinessContext.setFeeRate(feeRateB);

			}

			// The next step depends on whether T0 settlement parameters are in the app context: if
			// they are absent the flow takes "success", otherwise "success2".
			T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) aposContext
					.getAppContext().getAttribute("t0_stl_open_paras");

			if (t0StlOpenParas == null) {
				TiFlowControlImpl.instanceControl().nextSetup((Activity) chargeActivity,
						"success");
			} else {
				TiFlowControlImpl.instanceControl().nextSetup((Activity) chargeActivity,
						"success2");
			}
			break;

		default:
			break;
		}

		return;
	}

	/**
	 * Formats a fractional rate as a percent string with two decimals, truncating. For example,
	 * 0.00385 becomes 0.385, then "0.38%".
	 */
	private String getDecimalStr(BigDecimal minFeeRate) {
		String OutString = minFeeRate.multiply(new BigDecimal(100))
				.setScale(2, BigDecimal.ROUND_DOWN).toString()
				+ "%";
		return OutString;
	}

	public boolean onTouch(Activity activity, FormBean formBean, View view,
			MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			EditText editText = (EditText) view;
			String inputValue = editText.getText().toString();
			int index = editText.getSelectionStart();
			// On finger-up, a cursor placed after the trailing "%" is moved one step left, so new
			// digits go in before the sign. Returning false leaves the touch unconsumed.
			if (inputValue.endsWith("%") && index == inputValue.length()) {
				editText.setSelection(index - 1);
			}

			break;
		}
		return false;
	}

	public void beforeTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int before, int count) {

		SetChargeActivity chargeActivity = (SetChargeActivity) activity;
		// A second dot makes the text invalid. For a single typed character (before is 0) this
		// deletes the character just typed: typing "." into "1.2" at index 3 removes index 3.
		int dotLen = getDotCount(s.toString());
		if (dotLen >= 2) {
			chargeActivity.chargeRateEditText.getText().delete(
					start + before, start + before + 1);
		}

		// A character typed after the "%" is removed. For example, typing "3" into "5%" gives
		// "5%3" with start 2, so index 2 is deleted and the text is "5%" again.
		if (s.length() > 1
				&& s.toString().substring(0, s.length() - 1).endsWith("%")) {
			chargeActivity.chargeRateEditText.getText().delete(
					start + before, start + before + 1);
		}

		// A lone "%" left after the digits are deleted is cleared, so the field can become empty.
		if (s.toString().equals("%")) {
			chargeActivity.chargeRateEditText.setText("");
		}

		// Any non-empty entry that lacks the suffix gets "%" appended at the end.
		if (s.length() > 0 && !s.toString().endsWith("%")) {
			chargeActivity.chargeRateEditText.getText().insert(s.length(), "%");
		}

		// When the edit ended just before the "%", the cursor is placed before the sign rather
		// than after it.
		if (s.toString().endsWith("%") && start + before + 1 == s.length()) {
			chargeActivity.chargeRateEditText.setSelection(s.length() - 1);
		}

	}

	private int getDotCount(String s) {
		int count = 0;
		char c[] = s.toCharArray();
		for (char _c : c) {
			if (_c == '.') {
				count++;
			}
		}
		return count;
	}

	@Override
	public void afterTextChanged(Activity activity, FormBean formBean,
			Editable editable) {

	}

	/**
	 * if has content show the percent text and vice versus
	 * 
	 * @param textLenth
	 * @param activity
	 */
	private void changeFontSizeAndClearImage(int textLenth,
			SetChargeActivity activity) {
		// The percent label is shown only when there is text and it is currently hidden, and
		// hidden only when the text is empty; other lengths leave it unchanged.
		if ((textLenth > 0)
				&& (activity.percentText.getVisibility() == View.GONE)) {
			onTextViewWithContent(activity);
		} else if (textLenth == 0) {
			onTextViewWithoutContent(activity);
		}
	}

	private void onTextViewWithContent(SetChargeActivity activity) {
		activity.percentText.setVisibility(View.VISIBLE);
		// The label colour depends on whether the business is being modified.
		if (activity.expandBusinessContext.isModify()) {
			activity.percentText.setTextColor(activity.getResources().getColor(
					R.color.common_text_7));
		} else {
			activity.percentText.setTextColor(activity.getResources().getColor(
					R.color.common_text_5));
		}
	}

	private void onTextViewWithoutContent(SetChargeActivity activity) {
		activity.percentText.setVisibility(View.GONE);
	}

}
