/*
 * Applies to the T+0 fee field the same percent rules as SelfExpandEventControl's fee field. A
 * second dot or an extra % is deleted, a lone % clears the field, a % is appended to any non-empty
 * text, and the cursor is kept in front of it. checkFeeRate later strips that % before parsing.
 * afterTextChanged lets the fragment re-evaluate its send button after each edit.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.text.Editable;

import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelfExpandT0FeeController extends AbstractEventController {

	public void onTextChanged(Fragment fragment, FormBean form,
			CharSequence s, int start, int before, int count) {
		SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;

		//如果通过输入法手写输入第二个小数点(.)，把它删除
		if(getDotCount(s.toString()) >= 2){
			// start + before points at the character just inserted, so only that second dot is
			// removed.
			selfFragment.t0FeeEdit.getText().delete(start + before, start + before+1);//删除一个小数点
		}
		//如果通过输入法手写输入%，把它删除
		if(s.length() > 1 && s.toString().substring(0, s.length()-1).endsWith("%")){
			selfFragment.t0FeeEdit.getText().delete(start + before, start + before+1);//删除一个%
		}
		//如果编辑框里只剩一个百分号了，全删了
		if(s.toString().equals("%")){
			selfFragment.t0FeeEdit.setText("");
		}
		//如果文本长度大于0且最后一个字符不是%，则补一个%在最后
		if(s.length() > 0 && !s.toString().endsWith("%")){
			// E.g. typing "0" into an empty field gives "0%".
			selfFragment.t0FeeEdit.getText().insert(s.length(), "%");
		}
		//如果文本以百分号结尾且输入点在这个百分号后面，则把输入点定位到百分号的前面
		if( s.toString().endsWith("%") && (start + before + 1 == s.length()) ){
			selfFragment.t0FeeEdit.setSelection(s.length()-1);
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

	public void afterTextChanged(Fragment fragment, FormBean form,
			Editable s) {

		SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;
		selfFragment.enableSendInvitationButton();
	}

}
