/*
 * Re-segments an ID-card or licence number as the user types, splitting it at character positions
 * 6 and 14. beforeTextChanged saves the old text, and onTextChanged compares lengths with it,
 * re-segmenting and placing the cursor only when exactly one character was added or removed.
 * Pastes or multi-character edits leave the text as typed.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class IdentityCardSegmentEventControl extends AbstractEventController {
    /**
     * unchangedText is set in beforeTextChanged, which Android calls before onTextChanged for each
     * edit; changedText is the text after the edit.
     */
    private String unchangedText, changedText;
    private static final int[] segmentPoints = new int[]{6, 14};

    @Override
    public void onTextChanged(Activity refActivty, FormBean formBean, CharSequence charSequence, int start, int before, int count) {
        //输入或删除一个字符时重新按分割点分段显示
        EditText editText;
        if (refActivty instanceof RegisterPersonalActivity) {
            RegisterPersonalActivity registerPersonalActivity = (RegisterPersonalActivity) refActivty;
            editText = registerPersonalActivity.identityEdit;
        } else if(refActivty instanceof  RegisterCompanyActivity){
            RegisterCompanyActivity registerCompanyActivity = (RegisterCompanyActivity) refActivty;
            editText = registerCompanyActivity.licenseEdit;

            // On the company screen the next button is re-evaluated on every change, even for
            // edits that cause no re-segmenting.
            if (registerCompanyActivity.enableNextSetpButton()) {
                registerCompanyActivity.nextBtn.setEnabled(true);
            } else {
                registerCompanyActivity.nextBtn.setEnabled(false);
            }
        }else{

          return;
        }



        changedText = charSequence.toString();//这个就是正在编辑的文字

        // A one-character insertion, e.g. old "12345" (length 5) to new "123456" (length 6),
        // re-segments with the cursor moved forward by before.
        if(changedText.length() == unchangedText.length() + 1){
            start += before; //确定光标位置
            EditTextUtil.segmentString(editText, charSequence.toString(), segmentPoints, start, true);
        }
        // A deletion is detected against the trimmed old length, so a trailing space in the old
        // text is not counted.
        if(changedText.length() == unchangedText.trim().length() - 1){
            start -= before; //确定光标位置
            EditTextUtil.segmentString(editText, charSequence.toString(), segmentPoints, start, false);
        }
    }
    @Override
    public void beforeTextChanged(Activity activity, FormBean formBean, CharSequence charSequence, int start, int count, int after) {
        unchangedText = charSequence.toString();
    }
    @Override
    public void afterTextChanged(Activity activity, FormBean formBean, Editable editable) {

    }
    @Override
    public boolean onTouch(Activity activity, FormBean formBean, View v, MotionEvent event) {

        // On finger release the cursor jumps to the end and the view takes focus; returning false
        // leaves the touch for the normal handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                EditTextUtil.cursorMoveToEnd((EditText)v);
                v.requestFocus();
                break;
        }
        return false;
    }
}
