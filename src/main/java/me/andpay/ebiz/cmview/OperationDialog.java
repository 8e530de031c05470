/*
 * Two-button confirmation dialog whose window, title and message come from PromptDialog.build. The
 * shorter constructors chain down to the six-argument one. Each button is a text view plus its
 * surrounding cell, and the two share one listener, so setting a listener replaces it on both.
 */
package me.andpay.ebiz.cmview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.andpay.ebiz.R;

/**
 * 操作确认框：标题、提示信息和确认、取消两个按钮；sureLeft 为 true 时确认按钮在左边。
 * 两个按钮默认都只关闭对话框。
 */
public class OperationDialog extends Dialog {

	private TextView sureButton;

	private TextView cancelButton;

	private View sureLayout;

	private View cancelLayout;

	public OperationDialog(Context context, String title, String message) {
		// The three-argument form puts the sure button on the right.
		this(context, title, message, false);
	}

	public OperationDialog(Context context, String title, String message, boolean sureLeft) {
		this(context, title, message, null, null, sureLeft);
	}

	public OperationDialog(Context context, String title, String message, String sureText,
			String cancelText, boolean sureLeft) {
		super(context, R.style.Theme_dialog_style1);
		// sureLeft only picks the layout; both layouts must contain the same button and cell ids,
		// since the lookups below do not depend on the choice.
		PromptDialog.build(this, sureLeft ? R.layout.com_operation_dialog_sureleft_layout
				: R.layout.com_operation_dialog_layout, title, message);
		sureButton = (TextView) findViewById(R.id.com_dialog_sure_tv);
		cancelButton = (TextView) findViewById(R.id.com_dialog_cancel_tv);
		sureLayout = findViewById(R.id.com_dialog_sure_layout);
		cancelLayout = findViewById(R.id.com_dialog_cancel_layout);
		// A null text keeps the label the layout already has, for either button.
		if (sureText != null) {
			sureButton.setText(sureText);
		}
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		// A listener set later replaces this dismiss, so a caller's own listener must call dismiss
		// itself if the dialog should close.
		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		setSureButtonOnclickListener(dismissListener);
		setCancelButtonOnclickListener(dismissListener);
	}

	/**
	 * A button is its text and the cell around it; either takes the click.
	 */
	public void setSureButtonOnclickListener(View.OnClickListener listener) {
		sureButton.setOnClickListener(listener);
		sureLayout.setOnClickListener(listener);
	}

	public void setCancelButtonOnclickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		cancelLayout.setOnClickListener(listener);
	}

	/**
	 * Changes only the label; the listeners on the text and the cell stay as they are.
	 */
	public void setSureButtonName(String name) {
		sureButton.setText(name);
	}

	public void setCancelButtonName(String name) {
		cancelButton.setText(name);
	}
}
