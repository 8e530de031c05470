/*
 * Shows the merchant fee rate during a business flow, either entered by the user or filled in from
 * a fixed rate. doCreate reads the flow's ExpandBusinessContext and asks for a location when the
 * service holds none. Each onResumeProcess reads the context again. When the party has a fixed
 * rate for its micro-party type and the flow is not a modification, it stores that rate in the
 * context, then shows the rate as a percent string and locks the field. The widget annotations
 * route clicks, text changes and touches to event controllers, and initFieldsMap lets
 * onLockLnerrableField lock the field or mark it with an error border.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Iterator;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.SetChargeEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.AgentChargeRateUtil;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.map.service.LocationService;
import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegate.DelegateType;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_set_charge_layout)
public class SetChargeActivity extends EbizBaseActivity{

	/**
	 * Clicks on the rate row go to SetChargeEventControl without a form bean.
	 */
	@EventDelegate(delegateClass = OnClickListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=SetChargeEventControl.class)
	@InjectView(R.id.biz_set_charge_rate_lay)
	public LinearLayout rateLayout;
	
	@EventDelegate(delegateClass = OnClickListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=SetChargeEventControl.class)
	@InjectView(R.id.biz_set_charge_next_step_btn)
	public Button nextBtn;
	
	/**
	 * One edit box has two delegates: a TextWatcher attached through addTextChangedListener, and a
	 * touch listener, both sent to SetChargeEventControl.
	 */
	@EventDelegateArray({@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=SetChargeEventControl.class),
		@EventDelegate(delegateClass = OnTouchListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=SetChargeEventControl.class)})
	@InjectView(R.id.biz_set_charge_rate_edit)
	public TiCleanableEditText chargeRateEditText;
	
	@InjectView(R.id.biz_set_charge_percent_text)
	public TextView percentText;
	
	@EventDelegate(delegateClass = OnClickListener.class, isNeedFormBean=false, type = DelegateType.eventController, toEventController=BackPreviousFlowStepEventControl.class)
	@InjectView(R.id.biz_set_charge_back_img)
	public ImageView backImage;
	
	/**
	 * Fetched again in both doCreate and onResumeProcess, so each resume works on the flow's
	 * current context object.
	 */
	public ExpandBusinessContext expandBusinessContext;
	
	@Inject
	public LocationService locationService;
	
	@Override
	public void doCreate(Bundle savedInstanceState){
		super.doCreate(savedInstanceState);
		nextBtn.setEnabled(true);
		expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		// A location is requested only when the service has none yet, with this activity as the
		// caller.
		if(!locationService.hasLocation()){
			locationService.requestLocation(this);
		}
	}
	
	@Override
	protected void initFieldsMap() {
		// The rate box is the only mapped field, under the key "feeRate", so the lock loop below
		// handles only this edit box.
		fieldsMap.put("feeRate", chargeRateEditText);
	}
	
	@Override
	protected void onLockLnerrableField() {
		//是否需要关闭绑定键盘
		boolean isNeedCloseKeyboard = true;
		
		
		// Each mapped field is either locked, meaning greyed, disabled and with focus moved to its
		// parent, or given a red border to show an error.
		Iterator<String> iterator = fieldsMap.keySet().iterator();
		
		while(iterator.hasNext()){
			String key = iterator.next();
			EditText editText = (EditText) fieldsMap.get(key);
			
			if (needLock(key)){
				editText.setTextColor(getResources().getColor(R.color.common_text_7));
				
				((View)editText.getParent()).requestFocus();
				
				editText.setEnabled(false);
			}else{
				((View)editText.getParent()).setBackgroundResource(R.drawable.com_red_border_shape);
				//如果出现错误的地方,则不锁键盘
				isNeedCloseKeyboard = false;
			}
		}
		// The keyboard is hidden only if every field was locked; one field left with an error
		// keeps it available.
		if(isNeedCloseKeyboard){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}
	
	@Override
	protected void onResumeProcess(){
		super.onResumeProcess();
		expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		PartyInfo partyInfo = (PartyInfo) getAppContext().getAttribute("party");
		//判断是否单店固定扣率
		boolean isFixChargeRate = AgentChargeRateUtil.isFixedChargeRate(partyInfo, expandBusinessContext.getMicroPartyType());
		//不是修改，并且固定扣率
		if(!expandBusinessContext.isModify()&&isFixChargeRate){
			// The fixed rate replaces any rate already in the context on every resume, but only
			// outside modify mode, where the stored rate is kept.
			BigDecimal fixedChargeRate = AgentChargeRateUtil.getFixedChargeRate(partyInfo, expandBusinessContext.getMicroPartyType());
			expandBusinessContext.setFeeRate(fixedChargeRate);
		}
		String feeRateStr = "";
		//固定扣率，显示
		BigDecimal feeRate = expandBusinessContext.getFeeRate();
		// A null rate leaves the string empty, so the else branch below just focuses the empty box
		// for input. For example, 0.60 becomes "0.60", then "0.6", then "0.6%".
		if(feeRate != null){
			feeRateStr = feeRate.toString();
			feeRateStr = this.subZeroAndDot(feeRateStr);
			feeRateStr = feeRateStr + "%" ;
		}

		if(StringUtil.isNotBlank(feeRateStr)){
			// A fixed rate is shown greyed and cannot be edited, with the keyboard hidden; a rate
			// that is not fixed stays editable in the normal colour.
			if(isFixChargeRate){
				chargeRateEditText.setTextColor(getResources().getColor(R.color.common_text_7));
				chargeRateEditText.setEnabled(false);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}else{
				chargeRateEditText.setTextColor(getResources().getColor(R.color.common_text_5));
				chargeRateEditText.setEnabled(true);
			}
			EditTextUtil.setEditText(chargeRateEditText, feeRateStr);
			// After filling, the clear icon is hidden and focus moves to the parent, so editing
			// does not start on its own.
			chargeRateEditText.setClearDrawableVisible(false);
			
			((View)chargeRateEditText.getParent()).requestFocus();
		}else{
			chargeRateEditText.requestFocus();
		}

		nextBtn.setEnabled(true);
	};
	
	/**
	 * Trailing zeros are removed only when a dot appears after the first character. The greedy end
	 * anchor strips the whole zero run: "2.50" becomes "2.5", "3.00" becomes "3." and then "3",
	 * and "100" is left as it is because it has no dot.
	 */
	public String subZeroAndDot(String s){
		if(s.indexOf(".") > 0){
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}
	
}
