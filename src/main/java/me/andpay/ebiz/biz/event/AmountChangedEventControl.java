/*
 * Formats the daily-pay amount field while the user types, with a comma every three integer digits
 * and at most two decimals, and keeps the cursor next to the edit. beforeTextChanged records the
 * old length, and onTextChanged compares it with the new length to pick the cursor index. Then
 * formatInputAmount rewrites the field, with formatIntegerPart doing the commas and the cursor.
 * The currency tag shows when the field has text and hides when it is empty.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.OpenDailyPayActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class AmountChangedEventControl extends AbstractEventController {
	
	private static final String AMOUNT_SPLIT = ",";
	private static final String DECIMAL_POINT = ".";
	
	/**
	 * unchangedLenth is valid only because beforeTextChanged runs before onTextChanged for the
	 * same edit.
	 */
	private int changedLenth;
	private int unchangedLenth;
	
	@Override
	public void onTextChanged(Activity activity, FormBean formBean, CharSequence s,
			int start, int before, int count) {
		OpenDailyPayActivity payActivity = (OpenDailyPayActivity)activity;
		
		changedLenth=s.length();
		
		//根据内容显示或隐藏币种单位
		changeFontSizeAndClearImage(changedLenth, payActivity);
		//对输入内容每三位一个逗号
		if(s.length()!=0){
			// When the lengths are equal, such as a one-character replacement, no formatting
			// happens; the cursor just moves to the end.
			if(changedLenth > unchangedLenth){
				//增加输入内容
				int inputIndex = start + before;
				// For an insertion, start + before is the index of the typed character, so typing
				// "4" after "123" gives 3.
				formatInputAmount(s, payActivity, inputIndex);
			}else if(changedLenth < unchangedLenth){
				//删除输入内容
				int inputIndex = start - 1;
				// For a deletion, the index is the character just before the removed range.
				// Deleting the comma of "1,234" gives 0, and the reformat puts the comma back with
				// the cursor after "1".
				formatInputAmount(s, payActivity, inputIndex);
			}else{
				//输入内容未改变
				payActivity.amountEdit.setSelection(changedLenth);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(Activity activity, FormBean formBean,
			CharSequence s, int start, int count, int after) {
		unchangedLenth=s.length();
	}
	
	@Override
	public void afterTextChanged(Activity activity, FormBean formBean, Editable s) {
	}
	
	
	private int getSplitCount(String inputStr){
		int count = 0;
		for (int i = 0; i < inputStr.length(); i++) {
			if(inputStr.charAt(i) == ','){
				count++;
			}
		}
		return count;
		
		
	}
	
	/**
	 * 格式化输入的金额
	 * 
	 * @param s
	 *            改变后的输入框内容
	 * @param payActivity
	 *            开通每日付activity
	 */
	private void formatInputAmount(CharSequence s,
			OpenDailyPayActivity payActivity,int index) {
		//把输入框里的内容转为成字符串类型
		String amountStr=s.toString();
		if(amountStr.contains(".")){
			// 包含小数点
			StringBuffer buffer = new StringBuffer();
			//截取字符串的整数和小数部分
			String[] parts = amountStr.split("[.]");
			// A lone "." splits into an empty array and is left as typed. "12." gives one part and
			// is rewritten as "12.".
			if(parts.length!=0){
				//整数部分格式化
				String integerPartStr = parts[0];
				int resultCornorIndex;
				if(integerPartStr.length() > 0){
					Object[] formatStrAndIndex = formatIntegerPart(integerPartStr,index);
					integerPartStr = (String) formatStrAndIndex[0];
					resultCornorIndex = (Integer) formatStrAndIndex[1];
				}
				else{
					resultCornorIndex = index + 1;
				}
				buffer.append(integerPartStr).append(DECIMAL_POINT);
				//小数部分格式化
				if(parts.length > 1){
					// Any further points are dropped, then formatDecimalPart keeps at most two
					// characters, so "1.2.34" becomes "1.23".
					String decimalPartStr=amountStr.substring(amountStr.indexOf(DECIMAL_POINT)+1).replace(DECIMAL_POINT, "");
					decimalPartStr = formatDecimalPart(decimalPartStr);
					buffer.append(decimalPartStr);
				}
				payActivity.amountEdit.setText(buffer.toString());
				// Trimming decimals can put the computed cursor past the end, so it is clamped to
				// the text length.
				if(resultCornorIndex < buffer.toString().length()){
					payActivity.amountEdit.setSelection(resultCornorIndex);
				}
				else{
					payActivity.amountEdit.setSelection(buffer.toString().length());
				}
				
			}
		}else{
			//没有小数点
			Object[] formatStrAndIndex = formatIntegerPart(amountStr,index);
			String returnStr = (String) formatStrAndIndex[0];
			int returnIndex = (Integer) formatStrAndIndex[1];
			payActivity.amountEdit.setText(returnStr);
			int selectIndex = returnIndex > returnStr.length() ? returnStr
					.length() : returnIndex;
			payActivity.amountEdit.setSelection(selectIndex);
		}
	}
	
	private String formatDecimalPart(String decimalPartStr){
		decimalPartStr.replace(",", "");
		return decimalPartStr.substring(0,
				decimalPartStr.length() > 2 ? 2 : decimalPartStr.length());
	}
	
	/**
	 * Returns the formatted text and a cursor just after the character at index. Example: for
	 * "1234" with index 3, the comma added after "1" lies before the cursor, which moves from 3 to
	 * 4; the result is "1,234" with cursor 5.
	 */
	private Object[] formatIntegerPart(String integerStr, int index){
		//去掉原有逗号后的光标位置
		int cursorIndex = index - getSplitCount(integerStr.substring(0, Math.min(index + 1, integerStr.length())));
		int lastDigitBeforeCursor = cursorIndex;
		//将之前的所有逗号替换
		String str = integerStr.replace(",", "");
		StringBuffer buffer1 = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			buffer1.append(str.charAt(i));
			//计算后面还剩多少位，每三位加一个逗号
			int flashbackIndex = str.length() - 1 - i;
			// flashbackIndex counts the digits still to come, so a comma follows each digit that
			// leaves a positive multiple of three.
			if (flashbackIndex > 0 && (flashbackIndex % 3) == 0) {
				buffer1.append(",");
				if (i < lastDigitBeforeCursor) {
					cursorIndex++;
				}
			}
		}
		
		Object[] resultObjects = new Object[2]; 
		resultObjects[0] = buffer1.toString();
		resultObjects[1] = cursorIndex + 1;
		
		return resultObjects;
		
	}
	
	/**
	 * 根据内容长度显示或隐藏币种单位
	 * 
	 * @param textLenth
	 * @param payActivity
	 */
	private void changeFontSizeAndClearImage(int textLenth,
			OpenDailyPayActivity payActivity) {
		// The tag is recoloured only when it goes from hidden to shown.
		if (textLenth > 0 && payActivity.currencyTagView.getVisibility()==View.GONE) {
			//有内容
			onTextViewWithContent(payActivity);
		}
		else if(textLenth == 0){
			//输入框没有内容
			onTextViewWithoutContent(payActivity);
		}

	}
	
	/**
	 * 输入框有内容时，设置单位和字体颜色
	 * 
	 * @param activity
	 */
	private void onTextViewWithContent(OpenDailyPayActivity activity) {
		activity.currencyTagView.setVisibility(View.VISIBLE);

		if (!activity.expandBusinessContext.isModify()) {
			activity.currencyTagView
					.setTextColor(activity.getResources().getColor(
							R.color.common_text_5));
		} else {
			activity.currencyTagView
					.setTextColor(activity.getResources().getColor(
							R.color.common_text_7));
		}

	}
	
	/**
	 * 输入框没有内容时，隐藏单位
	 * 
	 * @param activity
	 */
	private void onTextViewWithoutContent(OpenDailyPayActivity activity) {
		activity.currencyTagView.setVisibility(View.GONE);
	}

}
