/*
 * Handles the screen where T0 settlement is switched on and its fee rate and credit limit are
 * entered. onClick flips the two toggles; on next step it validates the inputs through
 * checkFeeRate and checkCreditLimit, writes the results into the shared ExpandBusinessContext and
 * advances the flow. onTextChanged and onTouch keep the fee field as a number followed by one
 * trailing %. The check methods report failure by returning null and leaving a message in
 * errorMsg, which onClick shows straight away, so each check must be read right after it runs.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;

import java.math.BigDecimal;

import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.OpenDailyPayActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class OpenDailyPayEventControl extends AbstractEventController {
  /**
   * Holds the message from the most recent failed check; it is only meaningful right after
   * checkFeeRate or checkCreditLimit has returned null.
   */
  private String errorMsg;
    
    /**
     * Injected context whose app context carries the "t0_stl_open_paras" attribute that supplies
     * the fee floor and credit ceiling.
     */
    @Inject
    private EBIZContext aposContext;

    @Override
    public void onClick(Activity activity , FormBean formBean , View currentView) {
  	    final OpenDailyPayActivity dailyPayActivity = (OpenDailyPayActivity) activity;
  	    // The flow context is looked up on every click, so all branches below read and write the
  	    // same ExpandBusinessContext the flow carries between steps.
  	    ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
  	    //暂不支持修改
        switch (currentView.getId()) {
            case R.id.biz_open_daily_pay_toggle:
            {
            	// Toggles are ignored while the context is in modify mode, so an existing setting
            	// cannot be flipped here.
            	if(!expandBusinessContext.isModify())
            	{
                    if( !dailyPayActivity.isOpen())
                    {
                    	dailyPayActivity.openT0Pay(true);
                    }
                    else
                    {
                    	dailyPayActivity.closeT0Pay();
                    }
            	} 
            }
            break;
            
            case R.id.biz_self_expand_t0_ic_toggle:
            {
            	// The IC-only limit can only change while T0 settlement itself is on and the
            	// context is not in modify mode.
            	if(!expandBusinessContext.isModify() && dailyPayActivity.isOpen())
            	{
                    if( !dailyPayActivity.isIcOpen())
                    {
                    	dailyPayActivity.openT0IcLimit();
                    }
                    else
                    {
                    	dailyPayActivity.closeT0IcLimit();
                    }
            	} 
            }
            break;

            case R.id.biz_open_daily_pay_next_step_btn: {
                String currentText = ((Button) currentView).getText().toString();
                
                // When T0 is on, both inputs must pass before anything is written; a failing check
                // shows its message in a dialog, and the break leaves the switch, so the flow does
                // not advance.
                if (dailyPayActivity.isOpen()) {
                    BigDecimal feeRate = checkFeeRate(dailyPayActivity);
                    if (feeRate == null)
                    {
                    	PromptDialog dialog = new PromptDialog(dailyPayActivity, "提示", errorMsg);
                    	dialog.show();
                        break;
                    }
                        
                    BigDecimal creditLimit = checkCreditLimit(dailyPayActivity);
                    if (creditLimit == null)
                    {
                    	PromptDialog dialog = new PromptDialog(dailyPayActivity, "提示", errorMsg);
                    	dialog.show();
                        break;
                    }
                    // The IC choice is stored as the string "1" or "0", not as a boolean.
                    if( dailyPayActivity.isIcOpen())
                    {
                    	expandBusinessContext.setOnlyAllowICApplyT0("1");
                    }
                    else
                    {
                    	expandBusinessContext.setOnlyAllowICApplyT0("0");
                    }
                    
                    expandBusinessContext.setT0SettleFlag(true);
                    expandBusinessContext.setT0SettleSrvFeeRate(feeRate);
                    expandBusinessContext.setT0SettleQuota (creditLimit);                                     
                }
                else
                {
                	// With T0 off, the rate and quota are cleared to null so values saved in an
                	// earlier pass do not reach later steps.
                	expandBusinessContext.setT0SettleFlag(false);
                    expandBusinessContext.setT0SettleSrvFeeRate(null);
                    expandBusinessContext.setT0SettleQuota(null);         
                }
                
                TiFlowControlImpl.instanceControl().nextSetup(activity, "success");
        	}
            break;
            default:
                break;
        }
    }
    
    /**
     * Parses the fee field with the % removed and accepts it only if it is at or above the agent
     * service fee rate; for example "0.5%" parses to 0.5 and is rejected when the floor is 0.6.
     * Unparseable text such as "" or "1..2" takes the format-error path.
     */
    private BigDecimal  checkFeeRate(OpenDailyPayActivity dailyPayActivity)
    {
    	//从数据中获取费率的最低限额
    	T0StlOpenParas t0StlOpenParas = (T0StlOpenParas)aposContext.getAppContext().getAttribute("t0_stl_open_paras");
    	BigDecimal minFeeRate = t0StlOpenParas.getAgentSrvFeeRate();

    	String t0FeeStr = dailyPayActivity.feeEdit.getText().toString().replace("%", "");
    	
    	BigDecimal decimal = null;
    	
    	try{
    		decimal = new BigDecimal(t0FeeStr);
    	}
    	catch(Throwable thr)
    	{
    		errorMsg = "手续费格式错误";
    		return null;
    	}
    	
    	if (decimal == null || decimal.compareTo(minFeeRate) < 0)
    	{
    		errorMsg = "手续费率过低";
    		return null;
    	}
    	
    	return decimal;
    }
    
    /**
     * Parses the amount field with thousands commas removed and accepts it only if it is at or
     * below the agent credit limit; for example "10,000" becomes 10000 and passes when the ceiling
     * is 20000. Unparseable text takes the format-error path.
     */
    private BigDecimal checkCreditLimit(OpenDailyPayActivity dailyPayActivity)
    {
    	//从数据中获取限额的最高限额
    	T0StlOpenParas t0StlOpenParas = (T0StlOpenParas)aposContext.getAppContext().getAttribute("t0_stl_open_paras");
    	BigDecimal maxCreditLimit = t0StlOpenParas.getAgentCreditLimit();
    	
    	String creditLimitStr = dailyPayActivity.amountEdit.getText().toString().replace(",", "");
    	
    	BigDecimal decimal = null;
    	
    	try{
    		decimal = new BigDecimal(creditLimitStr);
    	}
    	catch(Throwable thr)
    	{
    		errorMsg = "额度格式错误";
    		return null;
    	}
    	
    	if (decimal == null || decimal.compareTo(maxCreditLimit) > 0)
    	{
    		errorMsg = "商户额度过高";
    		return null;
    	}
    	
    	return decimal;
    }

    @Override
	public boolean onTouch(Activity activity, FormBean formBean,
			View currentView, MotionEvent event) {
    	switch (event.getAction()) {
		// When the user lifts a finger with the cursor after the trailing %, the cursor is moved
		// one place left so typing lands before the %. The method returns false in every case.
		case MotionEvent.ACTION_UP:
			EditText txtView = (EditText)currentView;
			String inputValue = txtView.getText().toString();
			int index = txtView.getSelectionStart();
			if (inputValue.endsWith("%")&&index==inputValue.length()) {
				txtView.setSelection(index-1);
			}
			break;

		default:
			break ;
		}
		return false;
	}
    
	@Override
	public void onTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int before, int count) {
		OpenDailyPayActivity dailyPayActivity = (OpenDailyPayActivity)activity;
		// A second dot deletes the character at start+before, the one just typed; typing "." at
		// index 3 of "1.5%" gives "1.5.%" and deletes index 3.
		if(getDotCount(s.toString())>=2){
			dailyPayActivity.feeEdit.getText().delete(start+before,start+before+1);
		}
		
		// A character typed after the % (the next-to-last character is %) is removed, so "1.5%"
		// plus "2" at the end goes back to "1.5%".
		if(s.length()>1){
			if (s.toString().substring(0, s.length()-1).endsWith("%")) {
				dailyPayActivity.feeEdit.getText().delete(start+before,start+before+1);
			}	
		}
		
		// A field holding only "%" is cleared so an empty value does not keep a lone sign.
		if (s.toString().equals("%")) {
			dailyPayActivity.feeEdit.setText("");
		}
		
		// Any non-empty text not ending in % gets one appended, so typing "3" into an empty field
		// yields "3%".
		if (s.length()>0&&!s.toString().endsWith("%")) {
			dailyPayActivity.feeEdit.getText().insert(s.length(), "%");
		}
		
		// When the edit ends at the last position of text ending in %, the cursor is put just
		// before the %, e.g. index 1 in "3%".
		if (s.toString().endsWith("%")&&start+before+1==s.length()) {
			dailyPayActivity.feeEdit.setSelection(s.length()-1);
		}
	}
	
	/**
	 * Counts '.' characters so onTextChanged can reject a second decimal point.
	 */
	private int getDotCount(String str){
		int count = 0;
		for(char ch:str.toCharArray()){
			if(ch=='.'){
				count++;
			}
		}
		return count ;
	}
	
	@Override
	public void beforeTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Activity activity, FormBean formBean,
			Editable s) {	
	}
    
}
