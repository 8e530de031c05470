/*
 * Holds the T+0 settlement settings screen. The on/off and IC-only switches are tracked in the
 * open and icOpen fields, which isOpen and isIcOpen expose; the fee rate and quota are typed into
 * edit boxes. doCreate restores earlier choices from the flow's ExpandBusinessContext. openT0Pay,
 * closeT0Pay, openT0IcLimit and closeT0IcLimit each keep a flag, its switch image and the boxes'
 * enabled state in step.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.AmountChangedEventControl;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.OpenDailyPayEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 开通T+0即日付：开关、T+0手续费率（%）、T+0额度与仅限IC卡交易，由 OpenDailyPayEventControl 校验后进入下一步。
 */
@ContentView(R.layout.biz_open_daily_pay_layout)
public class OpenDailyPayActivity extends EbizBaseActivity {

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = OpenDailyPayEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_open_daily_pay_toggle)
	public ImageView openToggle;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = OpenDailyPayEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_self_expand_t0_ic_toggle)
	public ImageView icToggle;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = OpenDailyPayEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_open_daily_pay_next_step_btn)
	public Button nextBtn;

	@EventDelegateArray({@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = OpenDailyPayEventControl.class, type = EventDelegate.DelegateType.eventController),
		@EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = OpenDailyPayEventControl.class, type = EventDelegate.DelegateType.eventController)})
	@InjectView(R.id.biz_open_daily_pay_fee_edit)
	public EditText feeEdit;

	/**
	 * The quota box goes to AmountChangedEventControl, unlike the fee box, which uses the page
	 * controller.
	 */
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = AmountChangedEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_open_daily_pay_amount_edit)
	public EditText amountEdit;

	@InjectView(R.id.biz_open_daily_pay_current_text)
	public TextView currencyTagView;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_open_daily_pay_back_img)
	public ImageView backImage;

	/**
	 * Captured once in doCreate from the running flow.
	 */
	public ExpandBusinessContext expandBusinessContext;

	private boolean open;

	private boolean icOpen;

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);

		if (expandBusinessContext.isT0SettleFlag()) {
			// 已设置过（返回本页、补录或修改资料）：显示原来的设置
			openT0Pay(false);
			// Only the exact string "1" turns IC-only on; null or any other value leaves it off.
			if ("1".equals(expandBusinessContext.getOnlyAllowICApplyT0())) {
				openT0IcLimit();
			}
			if (expandBusinessContext.getT0SettleSrvFeeRate() != null) {
				// Trailing zeros are dropped without switching to exponent form, so 0.60 shows as
				// 0.6 and a quota of 5000.00 shows as 5000 rather than 5E+3.
				feeEdit.setText(expandBusinessContext.getT0SettleSrvFeeRate().stripTrailingZeros().toPlainString());
			}
			if (expandBusinessContext.getT0SettleQuota() != null) {
				amountEdit.setText(expandBusinessContext.getT0SettleQuota().stripTrailingZeros().toPlainString());
			}
		} else if (expandBusinessContext.isModify()) {
			closeT0Pay();
		} else {
			// New application: the switch starts on, as if the user had tapped it.
			openT0Pay(true);
		}
	}

	@Override
	protected void initFieldsMap() {
		// Keys are form field names; onLockLnerrableField walks these keys.
		fieldsMap.put("t0SettleSrvFeeRate", feeEdit);
		fieldsMap.put("t0SettleQuota", amountEdit);
	}

	@Override
	protected void onLockLnerrableField() {
		for (String key : fieldsMap.keySet()) {
			if (needLock(key)) {
				// The cast holds because both mapped views are EditText.
				EditText editText = (EditText) fieldsMap.get(key);
				editText.setTextColor(getResources().getColor(R.color.common_text_7));
				editText.setEnabled(false);
			}
		}
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isIcOpen() {
		return icOpen;
	}

	/**
	 * 打开T+0：费率与额度可输入。用户点开时“仅限IC卡交易”默认关闭。
	 */
	public void openT0Pay(boolean byUser) {
		open = true;
		openToggle.setBackgroundResource(R.drawable.icon_switch_on_img);
		feeEdit.setEnabled(true);
		amountEdit.setEnabled(true);
		// Restoring from doCreate passes false, so the saved IC choice survives and focus is not
		// moved.
		if (byUser) {
			closeT0IcLimit();
			feeEdit.requestFocus();
		}
	}

	/**
	 * 关闭T+0：清空费率与额度，关闭仅限IC卡交易。
	 */
	public void closeT0Pay() {
		open = false;
		openToggle.setBackgroundResource(R.drawable.icon_switch_off_img);
		closeT0IcLimit();
		// Old values are cleared so that reopening the switch starts with empty boxes.
		feeEdit.setText("");
		amountEdit.setText("");
		feeEdit.setEnabled(false);
		amountEdit.setEnabled(false);
	}

	public void openT0IcLimit() {
		icOpen = true;
		icToggle.setBackgroundResource(R.drawable.icon_switch_on_img);
	}

	public void closeT0IcLimit() {
		icOpen = false;
		icToggle.setBackgroundResource(R.drawable.icon_switch_off_img);
	}
}
