/*
 * Drives the invitation screen: view clicks, touches and fee-field edits become an InvitationReq
 * that the fragment sends. onClick routes by view id, and the next-step button calls
 * getInvitationReq. That method checks the fee rate against the party's min/max config, then the
 * phone number, then the T+0 fee and quota through checkFeeRate and checkCreditLimit when T+0 is
 * supported and open. Those helpers report failures through the shared errorMsg field, which
 * getInvitationReq clears before checking and shows in a PromptDialog. onTextChanged keeps one
 * trailing percent sign in the fee field, and afterTextChanged has the fragment re-evaluate its
 * send button.
 */
package me.andpay.ebiz.biz.event;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.andpay.ac.term.api.open.InvitationReq;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.activity.InvitationListActivity;
import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelfExpandEventControl extends AbstractEventController {

	/**
	 * Holds the message of the latest failed check; getInvitationReq clears it first, and
	 * checkFeeRate/checkCreditLimit set it only when they return null.
	 */
	private String errorMsg = "";

	/**
	 * Returns {min, max} parsed from the party's extFuncConfigs strings; getInvitationReq
	 * multiplies them by 100 to compare with the percentage typed by the user.
	 */
	private BigDecimal[] getFeerate(SelfExpandBusniessFragment fragment) {
		PartyInfo partyInfo = (PartyInfo)((HomePageActivity)fragment.getActivity()).getAppContext().getAttribute("party");
		String minFeerate = (String)partyInfo.getExtFuncConfigs().get("personMinFeeRate");
		String maxFeerate = (String)partyInfo.getExtFuncConfigs().get("personMaxFeeRate");
		BigDecimal[] feerate = new BigDecimal[]{new BigDecimal(minFeerate), new BigDecimal(maxFeerate)};
		return feerate;
	}

	public void onClick(Fragment fragment, FormBean form, View comp) {
		SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;
		// Each case is keyed on the id of the tapped view; ids not listed here are ignored.
		switch(comp.getId()) {
		case R.id.biz_self_expand_next_step_btn:
			InvitationReq invitationReq = getInvitationReq(selfFragment);
			// A null request means a dialog has already explained the problem, so nothing is sent.
			if(invitationReq != null){
				selfFragment.sendInvitation(invitationReq);
			}
			break;
		case R.id.biz_self_expand_bottom_right_text:
			HomePageActivity activity = (HomePageActivity)selfFragment.getActivity();
			Intent ebIntent = new Intent();
			// The help screen is opened by action string, so whichever activity declares this
			// action receives it.
			ebIntent.setAction("biz.invitation.agenthelp.activity");
			activity.startActivity(ebIntent);
			break;
		case R.id.biz_self_expand_record_list:
			Intent intent = new Intent(selfFragment.getActivity(),InvitationListActivity.class);
			selfFragment.getActivity().startActivity(intent);
			break;
		case R.id.biz_self_expand_fee_lay:
			// Tapping the row focuses its fee field and puts the cursor at the end of the text;
			// findViewById searches inside the tapped row.
			EditText chargeEdit = (EditText)comp.findViewById(R.id.biz_self_expand_fee_edit);
			chargeEdit.setFocusable(true);
			chargeEdit.requestFocus();
			chargeEdit.setSelection(chargeEdit.getText().length());
			break;
		case R.id.biz_self_expand_t0_fee_lay:
			EditText t0FeeEdit = (EditText)comp.findViewById(R.id.biz_self_expand_t0_fee_edit);
			t0FeeEdit.setFocusable(true);
			t0FeeEdit.requestFocus();
			t0FeeEdit.setSelection(t0FeeEdit.getText().length());
			break;
		case R.id.biz_self_expand_t0_pay_toggle:
			// Flips the T+0 switch by asking the fragment for its current state and calling the
			// opposite handler.
			if(!selfFragment.isT0Open()){
				selfFragment.onT0Opend();
			}else{
				selfFragment.onT0Colsed();
			}
			break;
		case R.id.biz_self_expand_t0_ic_toggle:
			// The IC switch only reacts while T+0 is open; otherwise the tap does nothing.
			if(selfFragment.isT0Open()){
				if(!selfFragment.isT0LimitOpen()){
					selfFragment.onT0LimitOpend();
				}else{
					selfFragment.onT0LimitColsed();
				}
			}
			break;
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows a dialog and yields null. Example:
	 * config min 0.0078 and max 0.0125 allow typed values 0.78 to 1.25; "0.80%" becomes 0.80,
	 * passes, and is sent as txnFeeRate "0.008".
	 */
	private InvitationReq getInvitationReq(SelfExpandBusniessFragment selfFragment) {
		BigDecimal[] feerate = this.getFeerate(selfFragment);
		BigDecimal minFeeRate = feerate[0];
		BigDecimal maxFeeRate = feerate[1];
		errorMsg = "";
		String feeRate = selfFragment.feeEdit.getText().toString().replace("%", "").trim();
		// A blank field counts as zero, which still goes through the range check below.
		if(StringUtil.isBlank(feeRate)) feeRate = "0.00";

		BigDecimal feeRateB = null;
		try{
			feeRateB = new BigDecimal(feeRate);
		}catch(Throwable e){
			errorMsg = "交易手续费格式错误";
		}
		if(feeRateB != null){
			// Config rates are scaled by 100 so they match the percent value typed in the field.
			if( feeRateB.compareTo(minFeeRate.multiply(new BigDecimal(100))) < 0){
				errorMsg = "您设置的交易手续费率太小了";
			}else if( feeRateB.compareTo(maxFeeRate.multiply(new BigDecimal(100))) > 0){
				errorMsg = "做人要厚道，交易手续费率设太高啦";
			}
		}

		InvitationReq invitationReq = null;
		if (StringUtil.isNotBlank(errorMsg)) {
			PromptDialog dialog = new PromptDialog(selfFragment.getActivity(), "提示", errorMsg);
			dialog.show();
		}else {
			// Spaces are removed so a grouped number such as "138 0000 0000" still passes the
			// 11-digit check.
			String phoneNumber = selfFragment.phoneNumberEdit.getText().toString().replace(" ", "").trim();
			if(!isPhoneNumber(phoneNumber)){
				PromptDialog dialog = new PromptDialog(selfFragment.getActivity(), "提示", "请输入正确的手机号");
				dialog.show();
			}else {
				invitationReq = new InvitationReq();
				invitationReq.setInvitationType("2");
				Map<String, String> invitationParaMap = new HashMap<String, String>();
				invitationParaMap.put("invitee", phoneNumber);
				// feeRateB is non-null here because a parse failure always sets errorMsg; dividing
				// by 100 sends the rate in the config's scale.
				invitationParaMap.put("txnFeeRate", feeRateB.divide(new BigDecimal(100)).toString());

				// Without T+0 support the map holds only invitee and txnFeeRate.
				if(selfFragment.isSupportT0()){
					BigDecimal t0FeeRate = null;
					BigDecimal creditLimit = null;
					if(selfFragment.isT0Open()){
						// When either helper returns null it has already set errorMsg, which the
						// dialog then shows.
						t0FeeRate = this.checkFeeRate(selfFragment);
						if(t0FeeRate == null){
							PromptDialog dialog = new PromptDialog(selfFragment.getActivity(), "提示", errorMsg);
							dialog.show();
							return null;
						}else{
							creditLimit = this.checkCreditLimit(selfFragment);
							if(creditLimit == null){
								PromptDialog dialog = new PromptDialog(selfFragment.getActivity(), "提示", errorMsg);
								dialog.show();
								return null;
							}
						}
					}

					// Both t0FeeRate and creditLimit are non-null in this branch, because a null
					// from either check returned earlier.
					if(selfFragment.isT0Open()) {
						invitationParaMap.put("isOpenT0QuickPay", "1");
						invitationParaMap.put("t0FeeRate", t0FeeRate.divide(new BigDecimal(100)).toString());
						invitationParaMap.put("t0PartyQuota", creditLimit.toString());
						if(selfFragment.isT0LimitOpen()) {
							invitationParaMap.put("allowIcTxnApplyT0", "1");
						}else {
							invitationParaMap.put("allowIcTxnApplyT0", "0");
						}
					}else{
						invitationParaMap.put("allowIcTxnApplyT0", "0");
						invitationParaMap.put("isOpenT0QuickPay", "0");
					}
				}
				invitationReq.setInvitationParams(invitationParaMap);
			}
		}
		return invitationReq;
	}



	/**
	 * When the finger lifts with the cursor after a trailing %, the cursor moves one place left so
	 * typing lands before it; e.g. "1.2%" with cursor 4 goes to 3. Returning false lets normal
	 * touch handling continue.
	 */
	public boolean onTouch(Fragment fragment, FormBean form, View comp, MotionEvent event) {
		switch(event.getAction()) {
    	case MotionEvent.ACTION_UP: //手指抬起
    		EditText editText = (EditText)comp;
    		String inputValue = editText.getText().toString();
    		int index = editText.getSelectionStart();
    		if(inputValue.endsWith("%")){
    			if(index == inputValue.length())
    			editText.setSelection(index-1);
    		}
    		break;
    	default:
    		break;
		}
		return false;
	}

	/**
	 * Keeps the fee field a number followed by exactly one %. For a plain insertion before is 0,
	 * so start + before is the position of the character just typed, which is what the deletes
	 * below remove.
	 */
	public void onTextChanged(Fragment fragment, FormBean form,
			CharSequence s, int start, int before, int count) {
		SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;

		//如果通过输入法手写输入第二个小数点(.)，把它删除
		if(getDotCount(s.toString()) >= 2){
			selfFragment.feeEdit.getText().delete(start + before, start + before+1);//删除一个小数点
		}
		//如果通过输入法手写输入%，把它删除
		if(s.length() > 1 && s.toString().substring(0, s.length()-1).endsWith("%")){
			selfFragment.feeEdit.getText().delete(start + before, start + before+1);//删除一个%
		}
		//如果编辑框里只剩一个百分号了，全删了
		if(s.toString().equals("%")){
			selfFragment.feeEdit.setText("");
		}
		//如果文本长度大于0且最后一个字符不是%，则补一个%在最后
		if(s.length() > 0 && !s.toString().endsWith("%")){
			selfFragment.feeEdit.getText().insert(s.length(), "%");
		}
		//如果文本以百分号结尾且输入点在这个百分号后面，则把输入点定位到百分号的前面
		if( s.toString().endsWith("%") && (start + before +1 == s.length()) ){
			selfFragment.feeEdit.setSelection(s.length()-1);
		}
	}
	private int getDotCount(String s){
		int count = 0;
		char[] cs = s.toCharArray();
		for(char c : cs){
			if(c == '.') count++;
		}
		return count;
	}

	public void beforeTextChanged(Fragment fragment, FormBean form,
			CharSequence s, int start, int count, int after) {

	}

	/**
	 * After every edit the fragment re-evaluates whether the send button should be enabled.
	 */
	public void afterTextChanged(Fragment fragment, FormBean form,
			Editable s) {
		SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;
		selfFragment.enableSendInvitationButton();
	}

	/**
	 * Compares the typed T+0 rate, with % stripped, directly with agentSrvFeeRate from the
	 * "t0_stl_open_paras" attribute, unlike the main fee, which is scaled by 100. An empty field
	 * fails to parse and gives the format message; the result is null with errorMsg set on any
	 * failure.
	 */
	private BigDecimal checkFeeRate(SelfExpandBusniessFragment selfFragment){
		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas)selfFragment.aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		BigDecimal minFeeRate = t0StlOpenParas.getAgentSrvFeeRate();
		String t0FeeStr = selfFragment.t0FeeEdit.getText().toString().replace("%", "");
		BigDecimal decimal = null;
		try{
			decimal = new BigDecimal(t0FeeStr);
		}catch(Throwable e){
			errorMsg = "T+0手续费格式错误";
			return decimal;
		}
		if( (decimal!=null) && decimal.compareTo(minFeeRate)<0 ){
			errorMsg = "T+0手续费率过低";
			decimal = null;
		}
		return decimal;
	}

	/**
	 * Commas added by SelfExpandT0AmountController are stripped, so "12,345.60" parses as
	 * 12345.60; only an upper bound, agentCreditLimit, is checked.
	 */
	private BigDecimal checkCreditLimit(SelfExpandBusniessFragment selfFragment){
		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas)selfFragment.aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		BigDecimal maxCreditLimit = t0StlOpenParas.getAgentCreditLimit();
		String creditLimitStr = selfFragment.t0AmountEdit.getText().toString().replace(",", "");
		BigDecimal decimal = null;
		try{
			decimal = new BigDecimal(creditLimitStr);
		}catch(Throwable e){
			errorMsg = "T+0额度格式错误";
			return decimal;
		}
		if( (decimal!=null) &&  (decimal.compareTo(maxCreditLimit) > 0) ){
			errorMsg = "T+0商户额度过高";
			decimal = null;
		}
		return decimal;
	}

	/**
	 * Accepts exactly 11 digits beginning with 1.
	 */
	private boolean isPhoneNumber(String phone){
		Pattern p = Pattern.compile("^((1[0-9][0-9]))\\d{8}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}
}
