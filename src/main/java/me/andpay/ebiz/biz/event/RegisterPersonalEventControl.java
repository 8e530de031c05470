/*
 * Handles the personal registration step: the next-step button checks the form and identity card
 * number, then either copies the fields into ExpandBusinessContext and advances, or, when not in
 * modify mode, submits the form asynchronously and lets RegisterPersonalCallbackImpl handle the
 * reply. The image button shows the detail image from the same context.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.view.View;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.callback.impl.RegisterPersonalCallbackImpl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.util.ValidateHelper;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class RegisterPersonalEventControl extends AbstractEventController {

	@Override
	public void onClick(Activity activity, FormBean formBean, View currentView) {
		RegisterPersonalActivity personalActivity = (RegisterPersonalActivity)activity;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		if (currentView.getId() == R.id.biz_register_personal_next_step_btn){
			// Further checks run only when ValidateHelper.validate returns false; an identity card
			// number rejected by EditTextUtil gets a prompt and no further action.
			if(!ValidateHelper.validate(activity, formBean, null)){
				if(!EditTextUtil.validateIdentityCard(personalActivity.identityEdit)){
					PromptDialog pd= new PromptDialog(activity, null, "身份证输入不正确");
					pd.show();
				}else {
					// In modify mode the server check is skipped and the entered data is copied
					// straight into the context; otherwise a progress dialog stays up while the
					// form is submitted asynchronously.
					if(expandBusinessContext.isModify()){
						toNextStep(personalActivity);
					}else{
						EventRequest request = generateSubmitRequest(personalActivity);
						request.open(formBean, EventRequest.Pattern.async);
						ProcessDialogUtil.showDialog(personalActivity,"验证数据中...");
						request.callBack(new RegisterPersonalCallbackImpl(personalActivity));
						request.submit();	
					}
				}
			}
		}else if (currentView.getId() == R.id.biz_register_personal_image) {
			personalActivity.showDetailImage(expandBusinessContext);
		}
	}
	
	private void toNextStep(RegisterPersonalActivity personalActivity){
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		expandBusinessContext.setCertNo(personalActivity.identityEdit.getText().toString());
		expandBusinessContext.setPersonName(personalActivity.nameEdit.getText().toString());
		// For micro party type "0" the person's name also becomes the settlement account holder.
		if(expandBusinessContext.getMicroPartyType().equals("0")){
			expandBusinessContext.setSettleAccountHolder(personalActivity.nameEdit.getText().toString());
		}
		expandBusinessContext.setMobile(personalActivity.phoneNumberEdit.getText().toString());
        TiFlowControlImpl.instanceControl().nextSetup(personalActivity, "success");
	}
}
