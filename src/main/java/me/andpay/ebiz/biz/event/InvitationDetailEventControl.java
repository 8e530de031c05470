/*
 * Routes clicks on the invitation detail screen by view id. Back closes the activity, and the
 * other three buttons call its submit, revoke and resend actions; ids not listed are ignored.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class InvitationDetailEventControl extends AbstractEventController {

	@Override
	public void onClick(Activity t, FormBean fb, View v) {
		
		InvitationDetailActivity activity = (InvitationDetailActivity)t;

		switch(v.getId()) {

		case R.id.biz_invitation_detail_back_img: //返回
			activity.finish();
			break;
			
		case R.id.biz_invitation_wait_btn: //提交E+账号信息
			activity.doSubmitInvitation();
			break;
		
		case R.id.biz_invitation_detail_cancel_btn: //撤销邀请E+
			activity.doRevokeInvitation();
			break;
			
		case R.id.biz_invitation_detail_resend_btn: //再次发送
			activity.doResendInvitation();
			break;
		}
		
	}
	
}
