/*
 * Hosts the settlement-card entry screen. Annotations hand its view events to event controllers,
 * while the activity keeps the state that those controllers and the resume step need. The card
 * number lives in the flow's ExpandBusinessContext. When ScanBankCardActivity is launched,
 * startActivity stashes that number and clears it. On return, onResumeProcess either fills in the
 * scanned number or restores the stashed one, then uses checkOpenT0Condition to pick which
 * bank-list link to show. checkSupportT0 and checkSupportFast test a CardInfo's issuer against
 * issuer lists kept as app-context attributes.
 */
package me.andpay.ebiz.biz.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.Map;

import me.andpay.ac.consts.T0StlAccountParaKeys;
import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackPreviousPageEventControl;
import me.andpay.ebiz.biz.event.InputCardNumberEventControl;
import me.andpay.ebiz.biz.event.ShowDailyPayBanksEventControl;
import me.andpay.ebiz.biz.event.ShowFastPayBanksEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.constant.RuntimeAttrNames;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 输入结算卡号：按4位分组，按卡号前缀显示发卡行；提示该行是否支持T+0或快速到账。确认后个人账户交服务端校验，
 * 法人账户直接保存。
 */
@ContentView(R.layout.biz_input_card_layout)
public class InputCardNumberActivity extends EbizBaseActivity {

	/**
	 * Both text changes and touches in the card box go to InputCardNumberEventControl.
	 */
	@EventDelegateArray({@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = InputCardNumberEventControl.class, type = EventDelegate.DelegateType.eventController),
		@EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, toEventController = InputCardNumberEventControl.class, type = EventDelegate.DelegateType.eventController)})
	@InjectView(R.id.biz_input_card_number_edit)
	public EditText cardNoInputEdit;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = InputCardNumberEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_input_card_sure_btn)
	public Button sureButton;

	@InjectView(R.id.biz_input_bank_name_text)
	public TextView bankNameText;

	@InjectView(R.id.biz_input_bank_logo_img)
	public ImageView bankLogoImage;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = ShowDailyPayBanksEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_input_card_number_img)
	public ImageView scanImage;

	@InjectView(R.id.biz_support_daily_pay_hint_text)
	public TextView supportT0HintText;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = ShowDailyPayBanksEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_support_daily_pay_banks_text)
	public TextView supportT0BanksText;

	@InjectView(R.id.biz_support_fast_pay_hint_text)
	public TextView supportFastHintText;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = ShowFastPayBanksEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_support_fast_pay_banks_text)
	public TextView supportFastBanksText;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousPageEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_input_card_cancel_btn)
	public Button cancelButton;

	/**
	 * Source of the app-context attributes that hold the T+0 and fast-settlement parameters.
	 */
	@Inject
	private EBIZContext aposContext;

	/**
	 * 扫描开始时从流程取出的卡号：扫描确认后流程中存入扫描的卡号（可能与之相同），放弃扫描时返回本页再放回。
	 */
	private String settleAccountNo;

	/**
	 * True from the moment startActivity launches the scanner until the next onResumeProcess has
	 * handled the return.
	 */
	private boolean scanning;

	@Override
	public void startActivity(Intent intent) {
		// Only an explicit intent for ScanBankCardActivity sets the flag. Any other launch resets
		// it to false.
		scanning = new ComponentName(this, ScanBankCardActivity.class).equals(intent.getComponent());
		if (scanning) {
			settleAccountNo = getExpandBusinessContext().getSettleAccountNoSource();
			// Clearing the number lets onResumeProcess tell a confirmed scan (non-null) from an
			// abandoned one (still null).
			getExpandBusinessContext().setSettleAccountNo(null);
		}
		super.startActivity(intent);
	}

	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		ExpandBusinessContext expandBusinessContext = getExpandBusinessContext();
		// 扫描确认的卡号填入输入框（输入框的TextWatcher随之显示发卡行）；放弃扫描时保留用户的输入
		if (scanning) {
			String accountNo = expandBusinessContext.getSettleAccountNoSource();
			if (accountNo != null) {
				cardNoInputEdit.setText(accountNo);
			} else {
				// Puts back the number stashed in startActivity.
				expandBusinessContext.setSettleAccountNo(settleAccountNo);
			}
			scanning = false;
		}
		// 只显示一个银行列表入口：开通T+0且满足开通条件时为T+0银行，否则按需显示快速到账银行
		if (expandBusinessContext.isT0SettleFlag() && checkOpenT0Condition()) {
			supportT0BanksText.setVisibility(View.VISIBLE);
			supportFastBanksText.setVisibility(View.GONE);
		} else {
			supportT0BanksText.setVisibility(View.GONE);
			supportFastBanksText.setVisibility(expandBusinessContext.isShowFastFlag() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 新增时，或修改时已有发卡行，T+0参数支持的账户类型（"0"个人，其它为法人）与本账户相符。
	 */
	public boolean checkOpenT0Condition() {
		ExpandBusinessContext expandBusinessContext = getExpandBusinessContext();
		// When modifying, a blank issuer id rules T+0 out whatever the parameters say.
		if (expandBusinessContext.isModify() && StringUtil.isBlank(expandBusinessContext.getSettleCardIssuerId())) {
			return false;
		}
		T0StlOpenParas t0StlOpenParas = getT0StlOpenParas();
		if (t0StlOpenParas == null || t0StlOpenParas.getStlAccountParas() == null) {
			return false;
		}
		String acctTypes = t0StlOpenParas.getStlAccountParas().get(T0StlAccountParaKeys.SUPPORT_ACCT_TYPES);
		if (StringUtil.isBlank(acctTypes)) {
			return false;
		}
		// Example: "0" with a personal account gives true != false, which is true. "0" with a
		// corporate account gives false. Any other non-blank value, such as "1", matches only
		// corporate accounts.
		return acctTypes.equals("0") != expandBusinessContext.isSettleAccountCorpFlag();
	}

	/**
	 * 发卡行（机构号前4位）在T+0支持的发卡行中。
	 */
	public boolean checkSupportT0(CardInfo cardInfo) {
		// Requires the T+0 parameters and their account map to be present. Unlike
		// checkOpenT0Condition, nothing here checks them for null.
		String issuers = getT0StlOpenParas().getStlAccountParas().get(T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS);
		return isIssuerIn(cardInfo, issuers);
	}

	/**
	 * 发卡行（机构号前4位）在快速到账的发卡行中（个人、法人账户各一份）。
	 */
	@SuppressWarnings("unchecked")
	public boolean checkSupportFast(CardInfo cardInfo) {
		// Requires the fast-settlement map attribute to be present in the app context.
		Map<String, String> fastStlOpenParas = (Map<String, String>) aposContext.getAppContext().getAttribute(
				RuntimeAttrNames.FAST_STL_OPEN_PARAS);
		// The account's corporate flag decides which of the two issuer lists is tested.
		String issuers = getExpandBusinessContext().isSettleAccountCorpFlag()
				? fastStlOpenParas.get(RuntimeAttrNames.FAST_CORP_STL_OPEN_PARAS)
				: fastStlOpenParas.get(RuntimeAttrNames.FAST_PERSON_STL_OPEN_PARAS);
		return isIssuerIn(cardInfo, issuers);
	}

	private boolean isIssuerIn(CardInfo cardInfo, String issuers) {
		String issuerId = cardInfo.getCardIssuerId();
		// A missing list, a missing issuer id or an id under four characters all give false, so
		// the substring below cannot throw.
		if (issuers == null || issuerId == null || issuerId.length() < 4) {
			return false;
		}
		// Example: issuer id "01021000" matches if "0102" appears anywhere in the issuers string.
		return issuers.contains(issuerId.substring(0, 4));
	}

	private T0StlOpenParas getT0StlOpenParas() {
		return (T0StlOpenParas) aposContext.getAppContext().getAttribute(RuntimeAttrNames.T0_STL_OPEN_PARAS);
	}

	private ExpandBusinessContext getExpandBusinessContext() {
		// Read from the running flow on every call instead of being cached.
		return TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
	}
}
