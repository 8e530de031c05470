/*
 * Watches the settlement account number field and fills in the card's bank as the user types.
 * beforeTextChanged keeps a copy of the old text, which onTextChanged then reads. If the digits
 * really changed, onTextChanged hides the bank icon and clears the chosen bank and city in the
 * flow's ExpandBusinessContext. From seven typed characters on, it regroups the digits into blocks
 * of four and looks up the card prefix, then its issuing institution, to show the bank name and
 * icon. It then stores the bank name and issuer id in the context and shows or hides hints,
 * depending on whether the issuer is in the T0 or fast settlement issuer list kept in the app
 * context.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.google.inject.Inject;

import java.util.List;
import java.util.Map;

import me.andpay.ac.consts.T0StlAccountParaKeys;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.biz.activity.SelectAccountActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.BankIconUtil;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.dao.CardInfoDao;
import me.andpay.ebiz.dao.InstitutionDao;
import me.andpay.ebiz.dao.model.CardInfo;
import me.andpay.ebiz.dao.model.Institution;
import me.andpay.ebiz.dao.model.QueryCardInfoCond;
import me.andpay.ebiz.dao.model.QueryInstitutionCond;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.mvc.support.TiApplication;

public class SelectAccountScanControl extends AbstractEventController {

	@Inject
	private EBIZContext aposContext;

	@Inject
	private TiApplication tiApplication;

	@Inject
	private DispatchCenter center;

	@Inject
	private CardInfoDao cardInfoDao;

	@Inject
	private InstitutionDao institutionDao;

	private int cardBinIndex;

	/**
	 * Minus three, this gives both the seven-character threshold in onTextChanged and the length
	 * of the prefix passed to parsingBankName.
	 */
	private static final int maxParsingTextLenth = 10;

	private static final int minParsingTextLenth = 4;

	/**
	 * Set by beforeTextChanged and read in onTextChanged with no null check, so the
	 * before-callback must run first for each edit.
	 */
	private String unchangedText;

	private String changedText;

	@Override
	public void onTextChanged(Activity paramActivity,
			final FormBean paramFormBean, CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

		SelectAccountActivity selectAcctActivity = (SelectAccountActivity) paramActivity;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		changedText = paramCharSequence.toString();
		if (changedText != null) {

			// Spaces are ignored on both sides, so regrouping alone keeps the chosen bank;
			// "62220212" and "6222 0212" count as equal.
			if (!changedText.replace(" ", "").trim()
					.equals(unchangedText.replace(" ", "").trim())) {
				selectAcctActivity.bankIconView.setVisibility(View.GONE);
				expandBusinessContext.setSettleAccountCityName(null);
				expandBusinessContext.setSettleAccountCityCode(null);
				expandBusinessContext.setSettleAccountBankName(null);
				expandBusinessContext.setSettleAccountBankCnapsCode(null);
			}

			if (changedText != null && changedText.length() >= maxParsingTextLenth - 3) {
				formatInputText(selectAcctActivity, paramCharSequence.toString(), changedText.length(), true);
				// The prefix is cut from the text as received, spaces included; "6222 0212" gives
				// "6222 02", which parsingBankName reduces to the six digits "622202".
				parsingBankName(selectAcctActivity, changedText.substring(0, maxParsingTextLenth - 3));
			}
		}
	}

	@Override
	public void beforeTextChanged(Activity paramActivity, FormBean paramFormBean, CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		unchangedText = paramCharSequence.toString();
	}

	@Override
	public void afterTextChanged(Activity paramActivity,
			FormBean paramFormBean, Editable paramEditable) {
	}

	/**
	 * Strips all spaces, then puts a space before the fifth, ninth, and later digits; "123456789"
	 * becomes "1234 5678 9". The insert index i+space adds back the spaces already inserted.
	 */
	private String formatInputText(SelectAccountActivity activity, String inputText, int length, boolean flag) {
		String tmpstr = inputText.replace(" ", "").trim();
		StringBuffer sbuffer = new StringBuffer();
		int space = 0;
		for(int i = 0; i < tmpstr.length(); ++i ){
			sbuffer.append(tmpstr.substring(i, i+1));
			if(i % 4 == 0 && i !=0){
				sbuffer.insert(i+space, " ");
				space++;
			}
		}
		String finalStr = sbuffer.toString().trim();
		// The view is written only when grouping changed something, so text that is already
		// grouped is left untouched.
		if (!finalStr.equals(inputText)) {
			activity.accountNumberTextView.setText(finalStr);
		}
		inputText = finalStr;
		return inputText;

	}

	// 解析得到银行卡的所属银行信息
	public void parsingBankName(SelectAccountActivity activity, String inputText) {
		String inputTextWithoutSpaces = inputText.replace(" ", "").trim();
		QueryCardInfoCond cardInfoCond = new QueryCardInfoCond();
		cardInfoCond.setCardNoPrefix(inputTextWithoutSpaces);

		// Up to 100 card entries matching the prefix are fetched, but only the first is used; if
		// there are none, the bank display and context keep their current state.
		List<CardInfo> cardInfoList = cardInfoDao.query(cardInfoCond, 0L, 100L);
		if (cardInfoList == null || cardInfoList.size() == 0)
			return;
		CardInfo cardInfo = cardInfoList.get(0);

		String issuerId = cardInfo.getIssuerId();
		QueryInstitutionCond institutionCond = new QueryInstitutionCond();
		institutionCond.setInstId(issuerId);

		List<Institution> institutionList = institutionDao.query(
				institutionCond, 0L, 100L);
		if (institutionList == null || institutionList.size() == 0)
			return;
		Institution institution = institutionList.get(0);

		cardBinIndex = inputText.length();

		// The helper returns the display name at index 0 and an icon resource id at index 1, where
		// -1 means there is no icon for this bank.
		Object[] infos = BankIconUtil.getNameAndIconFromCardBean(institution.getNameCn());
		activity.bankNameTextView.setText((String)infos[0]);

		if (((Integer)infos[1]).intValue() != -1) {
			activity.bankIconView.setVisibility(View.VISIBLE);
			activity.bankIconView.setImageResource(((Integer)infos[1]).intValue());
		} else {
			activity.bankIconView.setVisibility(View.GONE);
		}
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		expandBusinessContext.setSettleAccountPrimaryBankName((String) infos[0]);
		// The T0 issuer check applies only when the flow is for T0 settlement and the activity's
		// own condition holds; in every other case the fast-settlement check runs instead.
		if (expandBusinessContext.isT0SettleFlag()
				&& activity.checkOpenT0Condition()) {
			this.checkSupportT0(activity, institution);
		}else{
			this.checkSupportFast(activity, institution);
		}
		expandBusinessContext.setSettleCardIssuerId(institution.getInstId());

	}

	/**
	 * Matches the first four characters of the institution id anywhere in the SUPPORT_ACCT_ISSUERS
	 * string of the T0 parameters. The T0 hint is shown when the id is missing or not listed, and
	 * the fast-bank text is hidden in all branches.
	 */
	private void checkSupportT0(SelectAccountActivity activity, Institution institution) {
		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) this.aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		Map stlAccountParaMap = t0StlOpenParas.getStlAccountParas();
		String supportAcctIssuers = (String)stlAccountParaMap.get(T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS);
		if(institution.getInstId()==null){
			activity.supportT0HintText.setVisibility(View.VISIBLE);
			activity.supportFastBanksText.setVisibility(View.GONE);

		}else{
			// The issuer id needs at least four characters here.
			String tempStr = institution.getInstId().substring(0,4);
			if(supportAcctIssuers.contains(tempStr)){
				activity.supportT0HintText.setVisibility(View.GONE);
				activity.supportFastBanksText.setVisibility(View.GONE);
			}else{
				activity.supportT0HintText.setVisibility(View.VISIBLE);
				activity.supportFastBanksText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Corporate settlement accounts are checked against the "fast_stl_open_paras" entry and all
	 * others against "fast_issuerId_stl_open_paras". Returns true only when the id's first four
	 * characters appear in that string, and then both hints are hidden.
	 */
	private boolean checkSupportFast(SelectAccountActivity activity, Institution institution) {
		boolean supportFast = false;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) this.aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		@SuppressWarnings("unchecked")
		Map<String, Object> fastStlOpenParas = (Map<String, Object>)this.aposContext.getAppContext().getAttribute("fast_stl_open_paras");
		String supportAcctIssuers = null;
		if (expandBusinessContext.isSettleAccountCorpFlag()) {
			supportAcctIssuers = (String)fastStlOpenParas.get("fast_stl_open_paras");
		} else {
			supportAcctIssuers = (String)fastStlOpenParas.get("fast_issuerId_stl_open_paras");
		}
		if (institution.getInstId() == null) {
			activity.supportT0HintText.setVisibility(View.GONE);
			activity.supportFastBanksText.setVisibility(View.VISIBLE);
		} else {
			String tempStr = institution.getInstId().substring(0, 4);
			if (supportAcctIssuers.contains(tempStr)) {
				activity.supportT0HintText.setVisibility(View.GONE);
				activity.supportFastBanksText.setVisibility(View.GONE);
				supportFast = true;
			} else {
				activity.supportT0HintText.setVisibility(View.GONE);
				activity.supportFastBanksText.setVisibility(View.VISIBLE);
			}
		}
		return supportFast;
	}

	/**
	 * Same check as the Institution overload, but it takes the issuer id string directly.
	 */
	private boolean checkSupportFast(SelectAccountActivity activity, String cardIssuerId) {
		boolean supportFast = false;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) this.aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		@SuppressWarnings("unchecked")
		Map<String, Object> fastStlOpenParas = (Map<String, Object>)this.aposContext.getAppContext().getAttribute("fast_stl_open_paras");
		String supportAcctIssuers = null;
		if (expandBusinessContext.isSettleAccountCorpFlag()) {
			supportAcctIssuers = (String)fastStlOpenParas.get("fast_stl_open_paras");
		} else {
			supportAcctIssuers = (String)fastStlOpenParas.get("fast_issuerId_stl_open_paras");
		}
		if (cardIssuerId == null) {
			activity.supportT0HintText.setVisibility(View.GONE);
			activity.supportFastBanksText.setVisibility(View.VISIBLE);
		} else {
			String tempStr = cardIssuerId.substring(0, 4);
			if (supportAcctIssuers.contains(tempStr)) {
				activity.supportT0HintText.setVisibility(View.GONE);
				activity.supportFastBanksText.setVisibility(View.GONE);
				supportFast = true;
			} else {
				activity.supportT0HintText.setVisibility(View.GONE);
				activity.supportFastBanksText.setVisibility(View.VISIBLE);
			}
		}
		return supportFast;
	}

}
