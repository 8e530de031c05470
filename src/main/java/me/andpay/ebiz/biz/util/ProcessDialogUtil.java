/*
 * Keeps one app-wide, non-cancellable progress dialog in a static field; showDialog cancels a
 * dialog that is still showing before opening a new one, and closeDialog cancels it.
 */
package me.andpay.ebiz.biz.util;

import android.content.Context;

import me.andpay.ebiz.cmview.CommonDialog;

public class ProcessDialogUtil {

	public static CommonDialog dialog = null;
	
	public static synchronized void showDialog(Context context,String message){
		closeDialogImpl();
		dialog = new CommonDialog(context, message);
		dialog.setCancelable(false);
		dialog.show();		
	}
	
	public static synchronized void closeDialog(){
		closeDialogImpl();		
	}
	
	private static void closeDialogImpl(){
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
			dialog = null;
		}
	}
	
}
