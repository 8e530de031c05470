/*
 * Maps a SegmentType to the indices, counted in text without spaces, before which
 * SegmentStringUtil inserts a space, and wraps them in a new TextWatcherConvertor for the given
 * field. Phone points give 3-4-4 groups, bank card points give 4-4-4-4 followed by the rest, and
 * ID card points give 6-8 followed by the rest.
 */
package me.andpay.mobile.baseui.util;

import android.text.TextWatcher;

import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.mobile.baseui.convertor.TextWatcherConvertor;

public class SegmentStringFactory {
	
	private SegmentStringFactory(){}

	private static final int[] SEGMENTPOINTS_PHONE = { 3, 7 };
	private static final int[] SEGMENTPOINTS_BANKCARD = { 4, 8, 12, 16 };
	private static final int[] SEGMENTPOINTS_IDCARD = { 6, 14 };
	
	public enum SegmentType {
		phone, bankCard,idCard,normal
	}
	
	
	public static TextWatcher getSegmentStringConvertor(SegmentType mSegmentType,TiCleanableEditText editText) {
		int[] segmentPoints = getSegmentPoints(mSegmentType);
		
		TextWatcher mTextWatcher = new TextWatcherConvertor(editText, segmentPoints);
		
		return mTextWatcher;
	}
	
	

	private static int[] getSegmentPoints(SegmentType mSegmentType){
		int[] segmentPoints = null;
		// The normal type has no case, so the points stay null and its watcher only toggles the
		// clear icon. The static arrays are handed to every watcher by reference.
		switch(mSegmentType){
			case phone:{
				segmentPoints = SEGMENTPOINTS_PHONE;
				break;
			}
			case bankCard:{
				segmentPoints = SEGMENTPOINTS_BANKCARD;
				break;
			}
			case idCard:{
				segmentPoints = SEGMENTPOINTS_IDCARD;
				break;
			}
		}
		return segmentPoints;
	}
	

}
