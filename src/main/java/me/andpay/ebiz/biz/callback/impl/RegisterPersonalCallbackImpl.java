/*
 * Handles personal registration results for RegisterPersonalActivity. A failure whose message
 * matches the phone-exists text gets an OperationDialog letting the user continue anyway or go
 * back to edit, and any other failure gets a PromptDialog. Success, reached directly or through
 * the continue button, copies the ID number, name and mobile from the activity's edit fields into
 * the flow's ExpandBusinessContext and advances the flow with "success". Each path closes the
 * progress dialog first.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.view.View;

import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.callback.RegisterPersonalCallback;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class RegisterPersonalCallbackImpl extends AfterProcessWithErrorHandler
		implements RegisterPersonalCallback {
	/**
	 * Compared with equals against the failure message, so any difference in wording sends the
	 * error to the plain prompt dialog instead.
	 */
	private  static final String PHONE_NO_IS_EXIST=	"手机号已存在，请确认是否误操作。";
	private RegisterPersonalActivity registerPersonalActivity;

	/**
	 * Instantiates a new register personal callback impl.
	 *
	 * @param registerPersonalActivity
	 *            the register personal activity
	 */
	public RegisterPersonalCallbackImpl(
			RegisterPersonalActivity registerPersonalActivity) {
		super(registerPersonalActivity);
		this.registerPersonalActivity = registerPersonalActivity;
	}

	@Override
	public void afterRequest(ModelAndView mv) {

	}

	@Override
	public void registerFaild(String msg) {
		//根据返回错误内容判断是否是手机号已经存在错误
		if(msg.equals(PHONE_NO_IS_EXIST)){
			ProcessDialogUtil.closeDialog();
			OperationDialog oprDialog = getOperationDialog( msg );
			oprDialog.show();
		}else{
			ProcessDialogUtil.closeDialog();
			PromptDialog dialog = new PromptDialog( registerPersonalActivity, "验证失败", msg );
			dialog.show();
		}
	}

	@Override
	public void registerSuccess() {
		// The context comes from the running flow control, so it must have been stored earlier in
		// the flow, and its micro party type must be non-null for the check below.
		ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		expandBusinessContext.setCertNo(registerPersonalActivity.identityEdit
				.getText().toString());
		expandBusinessContext.setPersonName(registerPersonalActivity.nameEdit
				.getText().toString());
		// Only for micro party type "0" is the person name also copied as the settlement account
		// holder; other types leave that field unchanged.
		if( expandBusinessContext.getMicroPartyType().equals( "0" ) ){
			expandBusinessContext.setSettleAccountHolder( registerPersonalActivity.nameEdit
				.getText().toString());
		}
		expandBusinessContext.setMobile(registerPersonalActivity.phoneNumberEdit
					.getText().toString());
		// The dialog is closed before nextSetup hands control to the flow's next step under the
		// "success" outcome.
		ProcessDialogUtil.closeDialog();
		TiFlowControlImpl.instanceControl().nextSetup(registerPersonalActivity,
				"success");

	}

	/**
	 * Builds the phone-exists dialog: the continue button runs registerSuccess as if registration
	 * had passed and then dismisses, while the edit button only dismisses so the user can correct
	 * the fields.
	 */
	private OperationDialog getOperationDialog(String msg){
		final OperationDialog oprDialog = new OperationDialog(registerPersonalActivity, "提示", msg, "继续", "修改", false);
		oprDialog.setSureButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerSuccess();
				oprDialog.dismiss();
			}
		});
		oprDialog.setCancelButtonOnclickListener(new View.OnClickListener() {

			ExpandBusinessContext expandBusinessContext = null;

			@Override
			public void onClick(View v) {
				oprDialog.dismiss();
			}

		});
		return oprDialog;
	}
}
