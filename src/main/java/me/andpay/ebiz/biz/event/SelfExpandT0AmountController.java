/*
 * Formats the T+0 quota field while typing: integer digits get a comma every three places, at most
 * two decimals are kept, and the cursor is moved. beforeTextChanged records the old length and
 * onTextChanged compares it with the new one to tell an insertion from a deletion and pick a
 * cursor index. formatInputAmount splits the text at the first dot, passes the parts to
 * formatIntegerPart and formatDecimalPart, and rewrites the field. The two length fields are
 * shared between callbacks, so beforeTextChanged must run before each onTextChanged. currentTag is
 * shown only while the field has text.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;

import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelfExpandT0AmountController extends AbstractEventController{

    private static final String AMOUNT_SPLIT = ",";

    private static final String DECIMAL_POINT = ".";

    /**
     * Length after the latest edit, set in onTextChanged.
     */
    private int changedLenth;

    /**
     * Length before the latest edit, set in beforeTextChanged.
     */
    private int unchangedLenth;

    public void onTextChanged(Fragment fragment, FormBean form,
			CharSequence s, int start, int before, int count) {
    	SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;

    	//获取文本框内的长度
    	changedLenth = s.length();
	    //根据是否有内容显示或隐藏标签
	    changeFontSizeAndClearImage(changedLenth,(SelfExpandBusniessFragment) fragment);
	    // An emptied field only hides the tag; no formatting is applied.
	    if (s.length()==0) return;//如果已经清空
	    if (changedLenth>unchangedLenth) {//如果添加了字符
            // For a plain insertion before is 0, so this is the index of the typed character.
            int inpuIndex = start+before;
            formatInputAmount(s, (SelfExpandBusniessFragment) fragment,inpuIndex);

	    }else if (changedLenth<unchangedLenth) {//如果删除了字符

            // For a deletion the index is taken one place before where the removal started.
            int inpuIndex = start-1;
            formatInputAmount(s, (SelfExpandBusniessFragment) fragment,inpuIndex);

        }else{
	    	// Equal lengths, e.g. one character replaced by another, only move the cursor to the
	    	// end.
	    	selfFragment.t0AmountEdit.setSelection(changedLenth);
	    }

	}

	public void beforeTextChanged(Fragment fragment, FormBean form,
            CharSequence s, int start, int count, int after) {
		unchangedLenth = s.length();
	}

	public void afterTextChanged(Fragment fragment, FormBean form,
			Editable s) {

		SelfExpandBusniessFragment selfFragment = (SelfExpandBusniessFragment)fragment;
		selfFragment.enableSendInvitationButton();
	}

    /**
     * 格式化输入金额
     * @param s
     * @param expandFragment
     * @param index
     */
    private void formatInputAmount(CharSequence s, SelfExpandBusniessFragment expandFragment,int index) {
        // Example with no dot: typing the fourth digit of "1234" gives "1,234" with the cursor at
        // 5, after the 4.
        String amountStr = s.toString();

        //如果金额不包含小数点
        if (!amountStr.contains(DECIMAL_POINT)){
            Object[] formatStrAndIndex = formatIntegerPart(amountStr, index);

            String returnStr = (String) formatStrAndIndex[0];
            int returnIndex = (int) formatStrAndIndex[1];

            expandFragment.t0AmountEdit.setText(returnStr);

            //设置输入光标的位置
            int i = returnIndex>returnStr.length()?returnStr.length():returnIndex;

            expandFragment.t0AmountEdit.setSelection(i);
            return;
        }

        //如果包含小数点
        StringBuffer buffer = new StringBuffer();
        // The split takes a regex, so the dot is bracketed. Input "." splits to an empty array and
        // returns unchanged; "12." yields ["12"] and keeps the dot with no decimals.
        String [] parts = amountStr.split("[.]");
        if (parts.length==0){
            return ;
        }
        //获取整数部分
        String integerPartStr = parts[0];
        int intValue;
        if (integerPartStr.length()>0){
            Object[] formatStrAndIndex = formatIntegerPart(integerPartStr,index);

            integerPartStr = (String) formatStrAndIndex[0];
            intValue = (int) formatStrAndIndex[1];
        }else{
            // With no digits before the dot, the cursor goes just after the edit point.
            intValue = index+1;
        }
        buffer.append(integerPartStr);
        buffer.append(DECIMAL_POINT);

        if (parts.length>1){
            // Everything after the first dot is kept with any further dots dropped, so "1.2.3"
            // gives decimals "23" and then "1.23".
            String decimalPartStr = amountStr.substring(amountStr.indexOf(DECIMAL_POINT)+1).replace(DECIMAL_POINT, "");

            decimalPartStr = formatDecimalPart(decimalPartStr);
            buffer.append(decimalPartStr);
        }

        expandFragment.t0AmountEdit.setText(buffer.toString());

        //设置输入光标的位置
        if (intValue<buffer.toString().length()){
            expandFragment.t0AmountEdit.setSelection(intValue);
        }else{
            expandFragment.t0AmountEdit.setSelection(buffer.toString().length());
        }
    }

    /**
     * 格式化小数部分
     * @param decimalPartStr 需要格式化的字符串
     * @return 格式化后字符串
     */
    private String formatDecimalPart(String decimalPartStr) {
        //首先移除字符串中的逗号
        decimalPartStr = decimalPartStr.replace(AMOUNT_SPLIT, "");
        //取前两位小数
        return decimalPartStr.substring(0, decimalPartStr.length()>2 ? 2 :decimalPartStr.length());
    }


    /**
     * 格式化整数部分
     * @param integerStr 需要格式化的字符串
     * @return 格式化后的信息 第一个元素是被格式化后的整数部分字符串，第二个元素是需要设置的光标位置
     */
    private Object[] formatIntegerPart(String integerStr,int index) {
        //逗号个数影响到实际位置
        int splitCount = getSplitCount(integerStr.substring(0, Math.min(index + 1, integerStr.length())));

        // Commas up to the cursor are subtracted, so newIndex counts digits only. A comma follows
        // digit i when the digits still to its right are a positive multiple of three. Each comma
        // inserted before the cursor digit moves newIndex right, and the final +1 puts the cursor
        // after that digit. Example: "1234", index 3, comma after "1", so the result is "1,234"
        // with cursor 5.
        int newIndex = index-splitCount;
        int lastDigitBeforeCursor = newIndex;
        //先去除其中的逗号
        String s = integerStr.replace(AMOUNT_SPLIT,"");

        StringBuffer buffer = new StringBuffer();
        //每隔三位添加
        for (int i=0;i<s.length();i++){

            buffer.append(s.charAt(i));
            int flashbackIndex = s.length()-1-i;
            if (flashbackIndex>0 && flashbackIndex%3==0){
                buffer.append(AMOUNT_SPLIT);
                if (i < lastDigitBeforeCursor)
                    newIndex++;
            }
        }
        //后加算法，需要加一
        return new Object[]{buffer.toString(),newIndex+1};
    }

    private int getSplitCount(String inputStr){
        int count = 0;
        for (int i=0;i<inputStr.length();i++){
            if (inputStr.charAt(i)==',')
                count++;
        }
        return count;
    }

	/**
	 * 根据文本长度显示或隐藏currentTag
	 * @param textLenth
	 */
	private void changeFontSizeAndClearImage(int textLenth,
                                             SelfExpandBusniessFragment expandFragment) {
		//如果有内容且当前隐藏则显示
	    if (textLenth > 0 && expandFragment.currentTag.getVisibility() == View.GONE) {
	       // The tag is shown only when text exists and it is currently gone; other non-empty
	       // cases leave it alone.
	       onTextViewWithContent(expandFragment);
	    }else if (textLenth == 0) {
	    	// An empty field hides the tag.
	    	onTextViewWithoutContent(expandFragment);
	    }

	}

	/**
	 * 文本框中有内容时
	 * @param expandFragment
	 */
	private void onTextViewWithContent(SelfExpandBusniessFragment expandFragment) {

		expandFragment.currentTag.setVisibility(View.VISIBLE);
	}

	/**
	 * 文本框中无内容时
	 * @param expandFragment
	 */
	private void onTextViewWithoutContent(SelfExpandBusniessFragment expandFragment) {

		expandFragment.currentTag.setVisibility(View.GONE);

	}


}
