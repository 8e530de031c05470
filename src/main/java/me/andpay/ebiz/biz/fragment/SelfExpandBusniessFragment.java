/*
 * Collects a merchant invitation: a phone number, a transaction fee rate and, when T0 settlement
 * is offered, a T0 switch with its own fee rate and amount plus a withdrawal-limit switch.
 * Annotations route clicks, touches and text changes on the inputs to SelfExpandEventControl,
 * PhoneSegmentEventControl and the two T0 controllers. Three flags hold the state: isOpen (T0 on),
 * isT0LimitOpen and isFeeRateLimit (fee fixed by the agent's charge rate).
 * enableSendInvitationButton reads the input texts and isOpen to decide whether the next-step
 * button is enabled. Each resume updates T0 visibility, clears the form once after a merchant
 * change and locks any fixed fee rate. sendInvitation adds the party id, serializes an
 * ApplyPartyRequest built from the invitation parameters into JSON ext attributes, submits the
 * request asynchronously and shows a progress dialog.
 */
package me.andpay.ebiz.biz.fragment;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.InvitationReq;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.SendInvitationCallbackImpl;
import me.andpay.ebiz.biz.event.PhoneSegmentEventControl;
import me.andpay.ebiz.biz.event.SelfExpandEventControl;
import me.andpay.ebiz.biz.event.SelfExpandT0AmountController;
import me.andpay.ebiz.biz.event.SelfExpandT0FeeController;
import me.andpay.ebiz.biz.util.AgentChargeRateUtil;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.CommonDialog;
import me.andpay.ebiz.common.activity.EbizFragment;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.EventRequest.Pattern;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegate.DelegateType;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;

import roboguice.inject.InjectView;

public class SelfExpandBusniessFragment extends EbizFragment {
	
	/**
	 * Clicks go to SelfExpandEventControl; whether it is enabled is decided by
	 * enableSendInvitationButton.
	 */
	@InjectView(R.id.biz_self_expand_next_step_btn)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandEventControl.class,
	isPassFastClick = true)
	public Button nextStepButton;
	
	/**
	 * Text changes and touches both go to PhoneSegmentEventControl, while the other editable
	 * fields report to SelfExpandEventControl or the T0 controllers.
	 */
	@InjectView(R.id.biz_self_expand_phone_edit)
	@EventDelegateArray({
			@EventDelegate(delegate = "addTextChangedListener",
			delegateClass = TextWatcher.class,
			type = DelegateType.eventController,
			toEventController = PhoneSegmentEventControl.class,
			isNeedFormBean = false),
			@EventDelegate(delegateClass = View.OnTouchListener.class,
			type = DelegateType.eventController,
			toEventController = PhoneSegmentEventControl.class,
			isNeedFormBean = false)
	})
	public TiCleanableEditText phoneNumberEdit;
	
	@InjectView(R.id.biz_self_expand_fee_edit)
	@EventDelegateArray({
			@EventDelegate(delegate = "addTextChangedListener",
			delegateClass = TextWatcher.class,
			type = DelegateType.eventController,
			toEventController = SelfExpandEventControl.class,
			isNeedFormBean = false),
			@EventDelegate(delegateClass = View.OnTouchListener.class,
			type = DelegateType.eventController,
			toEventController = SelfExpandEventControl.class,
			isNeedFormBean = false)
	})
	public TiCleanableEditText feeEdit;

	@InjectView(R.id.biz_self_expand_fee_lay)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandEventControl.class,
	isNeedFormBean = false)
	public LinearLayout feeLayout;
	
	@InjectView(R.id.biz_self_expand_bottom_right_text)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandEventControl.class,
	isNeedFormBean = false)
	public TextView directSubmitInfoTv;
	
	@InjectView(R.id.biz_self_expand_record_list)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandEventControl.class,
	isNeedFormBean = false)
	public TextView listTextView;
	
	@InjectView(R.id.biz_self_expand_t0_pay_toggle)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandEventControl.class,
	isNeedFormBean = false)
	public ImageView openT0Image;
	
	/**
	 *  提现额度开关。
	 */
	@InjectView(R.id.biz_self_expand_t0_ic_toggle)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandEventControl.class,
	isNeedFormBean = false)
	public ImageView openT0LimitImage;
	
	
	@InjectView(R.id.biz_self_expand_t0_amount_edit)
	@EventDelegate(delegate = "addTextChangedListener",
	delegateClass = TextWatcher.class,
	type = DelegateType.eventController,
	toEventController = SelfExpandT0AmountController.class,
	isNeedFormBean = false)
	public TiCleanableEditText t0AmountEdit;

	
	/**
	 * Text changes go to SelfExpandT0FeeController, but touches go to SelfExpandEventControl.
	 */
	@InjectView(R.id.biz_self_expand_t0_fee_edit)
	@EventDelegateArray({
			@EventDelegate(delegate = "addTextChangedListener",
			delegateClass = TextWatcher.class,
			type = DelegateType.eventController,
			toEventController = SelfExpandT0FeeController.class,
			isNeedFormBean = false),
			@EventDelegate(delegateClass = View.OnTouchListener.class,
			type = DelegateType.eventController,
			toEventController = SelfExpandEventControl.class,
			isNeedFormBean = false)
	})
	public TiCleanableEditText t0FeeEdit;

	
	/**
	 * Shown or hidden on every resume depending on whether T0 open parameters are stored.
	 */
	@InjectView(R.id.biz_self_expand_t0_lay)
	private RelativeLayout t0Layout;
	
	
	@InjectView(R.id.biz_self_expand_t0_amount_label)
	public TextView t0AmountLabel;
	
	@InjectView(R.id.biz_self_expand_t0_fee_label)
	public TextView t0FeeLabel;
	
	@InjectView(R.id.biz_self_expand_t0_ic_label)
	public TextView t0LimitLabel;

	@InjectView(R.id.biz_self_expand_t0_pay_label)
	public TextView t0Label;
	
	@InjectView(R.id.biz_self_expand_t0_current_text)
	public TextView currentTag;
	
	@Inject
	public EBIZContext aposContext;
	
	/**
	 * True while the T0 switch is on; while it is true, enableSendInvitationButton also requires
	 * the T0 fee and amount.
	 */
	private boolean isOpen = false;

	/**
	 * Changed only by the limit switch methods and read through isT0LimitOpen; turning the T0
	 * switch on or off resets it to false.
	 */
	private boolean isT0LimitOpen = false;
	
	/**
	 * Set on resume when the party has a fixed charge rate; clearInputInfo then keeps the locked
	 * fee text.
	 */
	private boolean isFeeRateLimit = false;
	
	@Inject
	private SessionManager sessionManager;
	
	private CommonDialog submitDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.biz_self_expand_layout, container, false);
	}

	@Override
	public void doViewCreated(View view, Bundle savedInstanceState) {
		super.doViewCreated(view, savedInstanceState);
	}

	@Override
	protected void doResumeProcess() {
		super.doResumeProcess();
		
		// Checked on each resume, so T0 parameters stored or removed since the last visit take
		// effect.
		if (isSupportT0()) {
			t0Layout.setVisibility(View.VISIBLE);
		} else {
			t0Layout.setVisibility(View.GONE);
		}
		
		// A non-blank "changeMerchant" marker clears the form once; removing it stops later
		// resumes from wiping the input again.
		if (StringUtil.isNotBlank((String)getAppContext().getAttribute("changeMerchant"))) {
			clearInputInfo();
			getAppContext().removeAttribute("changeMerchant");
		}
		
		PartyInfo info = (PartyInfo)getAppContext().getAttribute("party");
		// With a fixed rate, if the trimmed rate text is "0.6", the field shows "0.6%", is greyed,
		// loses its clear icon, has its focus listener removed and is disabled. Focus moves to the
		// parent first so the field is not left focused.
		if (AgentChargeRateUtil.isFixedChargeRate(info, "0")) {
	        isFeeRateLimit = true;
	        BigDecimal fixedChargeRate = AgentChargeRateUtil.getFixedChargeRate(info, "0");
	        // If the rate is flagged as fixed but none is returned, isFeeRateLimit stays true
	        // while the field is left as it was.
	        if (fixedChargeRate != null) {
	        	String rateStr = fixedChargeRate.toString();
	        	rateStr = AgentChargeRateUtil.subZeroAndDot(rateStr);
	            rateStr = rateStr+"%";
	            
	            feeEdit.setText(rateStr);
	            feeEdit.setTextColor(getResources().getColor(R.color.common_text_7));
	            feeEdit.setClearDrawableVisible(false);
				((View)feeEdit.getParent()).requestFocus();
				feeEdit.setOnFocusChangeListener(null);
				feeEdit.setEnabled(false);
				
	        }
	    } else {
	    	// Re-enables the field in case an earlier resume locked it; its text and colour are
	    	// not restored here.
	    	isFeeRateLimit = false;
	    	feeEdit.setEnabled(true);
	    }
	}
	
	public boolean isSupportT0() {
		// Support depends only on whether the parameters are present; their values are not
		// inspected.
		T0StlOpenParas paras = (T0StlOpenParas)aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		return  (paras != null);
	}

	
	public void enableSendInvitationButton(){
		
		// Spaces are stripped, so a formatted entry like "123 4567 8901" counts as 11 characters.
		String phoneNumber = phoneNumberEdit.getText().toString()
		.replace(" ", "").trim();

		String txnFeeRate = feeEdit.getText().toString().trim();
		// A fee rate of one character or less, such as "" or "5", keeps the button disabled
		// whatever the T0 fields hold.
		if (phoneNumber.length() != 11 || txnFeeRate.length() <= 1) {
			nextStepButton.setEnabled(false);
	    } else if (isOpen){
	    	
	    	String t0Fee = t0FeeEdit.getText().toString().trim();
	    	String t0Amount = t0AmountEdit.getText().toString().trim();
	    	// With T0 on, the T0 fee also needs at least two characters, while any non-empty
	    	// amount is accepted.
	    	if (t0Fee.length() <= 1 || t0Amount.length() < 1) {
	    		nextStepButton.setEnabled(false);
	    	} else {
				nextStepButton.setEnabled(true);
	    	}
	    } else {
			nextStepButton.setEnabled(true);
	    }
	}

	public void sendInvitation(InvitationReq invitationReq) {
		PartyInfo info = (PartyInfo)getAppContext().getAttribute("party");
		// Assumes a PartyInfo is stored under "party"; its id is added to the caller's parameter
		// map before the ext attributes are built from that map.
		invitationReq.getInvitationParams().put("partyId", info.getPartyId());
		String extAttr = getInvitationExtAttrs(invitationReq);
		invitationReq.setExtAttrs(extAttr);
		
		EventRequest request =  generateSubmitRequest(this);
		request.open("/biz/invitation.action", "sendInvitation", Pattern.async);
		
		request.callBack(new SendInvitationCallbackImpl(this));
		Map<String, Object> submitData = new HashMap<String, Object>();
		// The request object itself is submitted under "paraInvitationReq" and carries both the
		// raw parameters and the JSON ext attributes.
		submitData.put("paraInvitationReq", invitationReq);
		request.submit(submitData);
		
        ProcessDialogUtil.showDialog(getActivity(), "正在发送邀请信息...");
	}
	
	/**
	 * 获取拓商参数请求体
	 * @param invitationReq
	 * @return
	 */
	private String getInvitationExtAttrs(InvitationReq invitationReq) {
		// Expects the keys "invitee", "txnFeeRate", "isOpenT0QuickPay" and "allowIcTxnApplyT0",
		// plus "t0FeeRate" and "t0PartyQuota" when T0 is on; a missing or non-numeric rate or
		// quota makes new BigDecimal throw.
		Map<String, String> invitationParams = invitationReq.getInvitationParams();
		ApplyPartyRequest request = new ApplyPartyRequest();
		// Each call gets a fresh trace number built from the session user name and the current
		// time.
		request.setTraceNo(genTraceNo());
		request.setMobile(invitationParams.get("invitee"));
		// 商户申请费率：不带单位，单位是百分比
		request.setFeeRate(new BigDecimal(invitationParams.get("txnFeeRate")));
		
		// Only the exact string "1" turns T0 on; null or any other value means off.
		boolean isOpenT0 = checkOpenT0(invitationParams.get("isOpenT0QuickPay"));
		String isOnlyAllowICApplyT0 = invitationParams.get("allowIcTxnApplyT0");
		
		request.setT0SettleFlag(isOpenT0);
		if (isOpenT0) {
			// T0服务费率：不带单位，单位是百分比
			request.setT0SettleSrvFeeRate(new BigDecimal(invitationParams.get("t0FeeRate")));
			request.setT0SettleQuota(new BigDecimal(invitationParams.get("t0PartyQuota")));
			request.setOnlyAllowICApplyT0(isOnlyAllowICApplyT0);
		} else {
			// With T0 off, the IC-only flag is forced to "0" and the T0 fee rate and quota are set
			// to null, whatever the parameters hold.
			request.setOnlyAllowICApplyT0("0");
			request.setT0SettleSrvFeeRate(null);
			request.setT0SettleQuota(null);
		}
		
		// The pretty-printed JSON of the request becomes the invitation's ext attributes string.
		return JacksonSerializer.newPrettySerializer().serializeAsString(request);
	}

	public void clearInputInfo() {
		// A fee locked by a fixed charge rate is kept, so the disabled field does not go blank.
		if (!isFeeRateLimit) {
			feeEdit.setText("");

		}
		
		phoneNumberEdit.setText("");
		
		// Also turns T0 off, which empties and disables the T0 fields and resets the limit switch.
		onT0Colsed();
	}
	
	public void onT0Opend() {
		isOpen = true;
		// Checked at once, so the now-required T0 fee and amount take effect on the button.
		enableSendInvitationButton();
		openT0Image.setBackgroundResource(R.drawable.icon_switch_on_img);
		
		onT0LimitColsed();// 默认关闭提现额度设置
		
		t0Label.setTextColor(getResources().getColor(R.color.common_text_3));
		t0LimitLabel.setTextColor(getResources().getColor(R.color.common_text_3));
		
		t0FeeLabel.setTextColor(getResources().getColor(R.color.common_text_3));
		t0AmountLabel.setTextColor(getResources().getColor(R.color.common_text_3));
		
		// The T0 inputs are editable only while the switch is on; onT0Colsed disables them again.
		t0FeeEdit.setEnabled(true);
		t0AmountEdit.setEnabled(true);
	}
	
	public void onT0Colsed() {
		isOpen = false;
		openT0Image.setBackgroundResource(R.drawable.icon_switch_off_img);
		
		onT0LimitColsed();// 默认关闭提现额度设置
		
		t0Label.setTextColor(getResources().getColor(R.color.common_text_2));
		t0LimitLabel.setTextColor(getResources().getColor(R.color.common_text_2));
		
		t0FeeLabel.setTextColor(getResources().getColor(R.color.common_text_2));
		t0AmountLabel.setTextColor(getResources().getColor(R.color.common_text_2));
		
		// The T0 texts are emptied before the fields are disabled, so a later onT0Opend starts
		// from blank fields.
		t0FeeEdit.setText("");
		t0AmountEdit.setText("");
		
		t0FeeEdit.setEnabled(false);
		t0AmountEdit.setEnabled(false);
	}

	public void onT0LimitOpend() {
		isT0LimitOpen = true;
		openT0LimitImage.setBackgroundResource(R.drawable.icon_switch_on_img);
	}
	
	public void onT0LimitColsed() {
		isT0LimitOpen = false;
		openT0LimitImage.setBackgroundResource(R.drawable.icon_switch_off_img);
	}


	public boolean isT0Open() {
		return isOpen;
	}
	
	public boolean isT0LimitOpen() {
		return isT0LimitOpen;
	}
	
	public String genTraceNo() {
		// The session user name followed by epoch milliseconds: user "u01" at 1700000000000 gives
		// "u011700000000000".
		return sessionManager.getSessionContext().getUserName() + System.currentTimeMillis();
	}
	
	private boolean checkOpenT0(String status) {
		if ("1".equals(status)) {
			return true;
		} 
		return false;
	}
}
