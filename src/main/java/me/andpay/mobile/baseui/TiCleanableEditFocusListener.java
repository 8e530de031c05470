/*
 * Callback that TiCleanableEditText calls with the view's hasFocus flag whenever its focus
 * changes.
 */
package me.andpay.mobile.baseui;

public interface TiCleanableEditFocusListener {
	
	public void onFocusChange(boolean isLoseFocus);

}
