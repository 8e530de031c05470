/*
 * One-button prompt dialog. Its static build also sets up OperationDialog, so both share the
 * no-title window, the title view and the message view. Any layout passed to build must hold the
 * title and message ids; otherwise findViewById returns null and setting the text throws.
 */
package me.andpay.ebiz.cmview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import me.andpay.ebiz.R;

/**
 * 提示框：标题（为空时不显示）、提示信息和一个确认按钮；确认按钮默认关闭对话框。
 */
public class PromptDialog extends Dialog {

	private Button sureButton;

	public PromptDialog(Context context, String title, String message) {
		super(context, R.style.Theme_dialog_style1);
		build(this, R.layout.com_prompt_dialog_layout, title, message);
		sureButton = (Button) findViewById(R.id.com_prompt_sure_btn);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The window this and OperationDialog build: no title bar, the layout, its title (gone when
	 * null) and its message.
	 */
	static void build(Dialog dialog, int layout, String title, String message) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		TextView titleView = (TextView) dialog.findViewById(R.id.com_prompt_dialog_title_tv);
		// Only null hides the title; any other string, blank included, is shown.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) dialog.findViewById(R.id.com_prompt_dialog_tv)).setText(message);
	}

	public void setButtonText(String buttonText) {
		sureButton.setText(buttonText);
	}

	/**
	 * Replacing the listener removes the default dismiss, so the new one must close the dialog
	 * itself if it should close.
	 */
	public void setSureButtonOnclickListener(View.OnClickListener listener) {
		sureButton.setOnClickListener(listener);
	}
}
