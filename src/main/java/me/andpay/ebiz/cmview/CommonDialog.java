/*
 * Progress dialog without a title bar; its message is set once, when it is constructed.
 */
package me.andpay.ebiz.cmview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import me.andpay.ebiz.R;

/**
 * 进度框：转圈的进度条和一行提示信息。
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, String message) {
		super(context, R.style.CustomProgressDialog);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.com_progress_dialog_layout);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
	}
}
