/*
 * TextWatcher that shows the host field's clear icon while the field holds text and, when it has
 * segment points, regroups the input with spaces. beforeTextChanged records the old length,
 * onTextChanged reformats through SegmentStringUtil when the length changed, and afterTextChanged
 * moves the cursor to the end.
 */
package me.andpay.mobile.baseui.convertor;

import android.text.Editable;
import android.text.TextWatcher;

import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.mobile.baseui.util.SegmentStringUtil;

public class TextWatcherConvertor implements TextWatcher {
	
	private int[] segmentPoints;
	private int beforeChangedLength;
	private int changedLenth;
	private TiCleanableEditText editText;
	
	public TextWatcherConvertor(TiCleanableEditText editText, int[] segmentPoints){
		
		this.editText = editText;
		
		this.segmentPoints = segmentPoints;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start ,int count ,int after) {
		
		if(segmentPoints != null){
			beforeChangedLength = s.length();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start ,  int before ,int count) {
				
		if(segmentPoints != null && s.length() != 0){
			
			changedLenth = s.length();
						
			// Any growth or shrink triggers a reformat, but same-length edits and an emptied field
			// are left alone. The setText call re-enters this watcher; the nested pass stops
			// because reformatting text that is already formatted keeps its length.
			if(changedLenth > beforeChangedLength){				
				String segmentId = SegmentStringUtil.segmentInputString(s.toString(), segmentPoints);				
				editText.setText(segmentId);
							
			}else if(changedLenth < beforeChangedLength){			
				String segmentId = SegmentStringUtil.segmentInputString(s.toString(), segmentPoints);
				editText.setText(segmentId);				
			}
		}
	}
	

	@Override
	public void afterTextChanged(Editable s) {
	
		// Visibility follows only the text length, not focus, so programmatic text can show the
		// icon on an unfocused field.
		boolean isVisible = editText.getText().toString().length() < 1 ? false : true;		
		editText.setClearDrawableVisible(isVisible);
		
		if(segmentPoints != null)
			editText.setSelection(editText.getText().length());		
	}
}
