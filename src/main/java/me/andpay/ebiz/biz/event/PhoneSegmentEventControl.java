/*
 * Formats a phone number field into segments split at character positions 3 and 7 while the user
 * types, for the login screen, the personal registration screen and the self-expand fragment.
 * beforeTextChanged saves the old text in unchangedText, and onTextChanged compares lengths
 * against it to tell a one-character insert from a one-character delete and passes the matching
 * cursor index to EditTextUtil.segmentString. The two fields are shared by the activity and
 * fragment variants, so each change relies on beforeTextChanged having run first for the same
 * field. After reformatting, the login or next-step button is enabled only when the field is 13
 * characters long.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import me.andpay.ebiz.biz.activity.LoginActivity;
import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class PhoneSegmentEventControl extends AbstractEventController {
	/**
	 * Positions after which EditTextUtil.segmentString splits the digits.
	 */
	private static final int[] segmentPoints = {3, 7};
	private String changedText;
    private String unchangedText;
    
	@Override
	public void onTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int before, int count) {
		 EditText editText;
		 if (activity instanceof LoginActivity) {
			editText = ((LoginActivity)activity).userNameText;
		} else if (activity instanceof RegisterPersonalActivity) {
			editText = ((RegisterPersonalActivity)activity).phoneNumberEdit;
		} 
		else
		{
			// Activities other than the two known screens are left untouched.
			return;
		}
		
		changedText = s.toString();
        // A length one more than before means one character was inserted, and the index after it
        // is start+before.
        if(changedText.length() == unchangedText.length() + 1){
        	int index = start + before;
        	EditTextUtil.segmentString(editText, s.toString(), segmentPoints, index , true);
		}
		// A length one less than the trimmed old text means one character was deleted, so
		// segmentString is called with false and index start-before.
		if(changedText.length() == unchangedText.trim().length() - 1){
			int index = start - before;
			EditTextUtil.segmentString(editText, s.toString(), segmentPoints, index , false);
		}
        
		if (activity instanceof LoginActivity) {
			LoginActivity lactivity = ((LoginActivity)activity);
	        // Login is allowed only with a 13-character user name and a password of at least 6
	        // characters.
	        if (lactivity.userNameText.getText().length() == 13&&lactivity.passwordText.getText().length()>5) {
				lactivity.loginBtn.setEnabled(true);
			}else {
				lactivity.loginBtn.setEnabled(false);
			}
		}
		
	}
	
	@Override
	public void beforeTextChanged(Activity activity, FormBean formBean, CharSequence s, int start,int count, int after){
		unchangedText = s.toString();
	}
	
	@Override
	public void afterTextChanged(Activity activity, FormBean formBean, Editable s) {		
	}
	
	@Override
	public boolean onTouch(Activity activity, FormBean formbean, View currentView,MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
				// Tapping the field always puts the cursor at the end, so edits happen where the
				// segmenting logic expects them.
				EditTextUtil.cursorMoveToEnd((EditText) currentView);
				currentView.requestFocus();
			break;
		}
        return false;
	}
	
	@Override
	public void onTextChanged(Fragment fragment, FormBean formBean,
			CharSequence s, int start, int before, int count) {
		 SelfExpandBusniessFragment f = (SelfExpandBusniessFragment)fragment;
		 EditText editText = f.phoneNumberEdit;
		
		changedText = s.toString();
        if(changedText.length() == unchangedText.length() + 1){
        	int index = start + before;
        	EditTextUtil.segmentString(editText, s.toString(), segmentPoints, index , true);
		}
		if(changedText.length() == unchangedText.trim().length() - 1){
			int index = start - before;
			EditTextUtil.segmentString(editText, s.toString(), segmentPoints, index , false);
		}
        
		// The fragment's next-step button follows the same 13-character rule as the login name.
		if (f.phoneNumberEdit.getText().length() == 13) {
			f.nextStepButton.setEnabled(true);
		}else {
			f.nextStepButton.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(Fragment fragment, FormBean formBean, CharSequence s, int start,int count, int after){
		unchangedText = s.toString();
	}
	
	@Override
	public void afterTextChanged(Fragment fragment, FormBean formBean, Editable s) {
		SelfExpandBusniessFragment f = (SelfExpandBusniessFragment)fragment;
		// Lets the fragment re-evaluate its invitation button after each finished edit.
		f.enableSendInvitationButton();
	}
	
	@Override
	public boolean onTouch(Fragment fragment, FormBean formbean, View currentView,MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
				EditTextUtil.cursorMoveToEnd((EditText) currentView);
				currentView.requestFocus();
			break;
		}
        return false;
	}

}
