package me.andpay.ebiz.cmview.listener;

/**
 * 操作提示对话框中的按钮事件接口。
 */
public interface OperationDialogClickListener {

	/**
	 * 当对话框中的sure按钮被点击时的操作
	 */
	public void onSureButtonClick();

	/**
	 * 当对话框中的cancel按钮被点击时的操作
	 */
	public void onCancelButtonClick();

}
