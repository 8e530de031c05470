/*
 * Handles the submit success or failure page of a merchant application. The back image only closes
 * the page. The return button has three branches: a modification restarts the add-evidence flow
 * with a context rebuilt from the saved application, an invitation opens the invitation list, and
 * otherwise the button's label picks which home page tab to open before the page is finished.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.LinkedHashMap;
import java.util.Map;

import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.activity.InvitationListActivity;
import me.andpay.ebiz.biz.activity.SubmitedInfoActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModelGenerator;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.util.BeanUtils;

/**
 * 商户申请  --  提交成功或者提交失败事件
 */
public class SubmitedInfoEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		SubmitedInfoActivity submitedInfoActivity = (SubmitedInfoActivity)activity;
		
		switch( view.getId()){
		case R.id.biz_submit_success_back_img:
			submitedInfoActivity.finish();
			break;
		case R.id.biz_submit_success_return_btn:
			// The modify branch leaves this page open. It copies the application's params into a
			// new context, marks it as a modification and attaches the server's per-field errors,
			// then stores it as flow data.
			if(submitedInfoActivity.isModify){
			
			 submitedInfoActivity.locationService
			.requestLocation(submitedInfoActivity);
				
				TiFlowControlImpl.instanceControl().startFlow(
						submitedInfoActivity, "biz_add_evidence_flow");
				ExpandBusinessContext expandBusinessContext = BeanUtils
						.copyProperties(ExpandBusinessContext.class,
								submitedInfoActivity.applyDetail.getParams());
				setCredentialPhotoMap(expandBusinessContext);     
				expandBusinessContext.setModify(true);
				expandBusinessContext.setErrorMap(submitedInfoActivity.applyDetail.getErrors());
				TiFlowControlImpl.instanceControl().setFlowContextData(
						expandBusinessContext);
				break;
			}
			if(submitedInfoActivity.isInvitation){
				
				Intent intent = new Intent(submitedInfoActivity , InvitationListActivity.class);
				submitedInfoActivity.startActivity(intent);
				break;
			}
			// The target is chosen by the button's visible label. A label other than these two
			// opens nothing, and the page is only finished.
			if(((Button)view).getText().toString().equals("返回首页")){
				Intent intent = new Intent(submitedInfoActivity , HomePageActivity.class);
				intent.putExtra("fragmentTag", HomePageActivity.TAG_EXPANDBUSINESS);
				submitedInfoActivity.startActivity(intent);
				
			}else if(((Button)view).getText().toString().equals("返回")){
				Intent intent = new Intent(submitedInfoActivity , HomePageActivity.class);
				intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDINFO);
				// The status saved by the list page decides which filter tab the list reopens on.
				// It is read once and removed, so a second return does not see it.
				String requestStatus = (String)submitedInfoActivity.getAppConfig().getAttribute("requestStatus");
				if(requestStatus.equals(PartyApplyStatuses.PARTY_CLOSED)){
					intent.putExtra("returnTag", "已拒绝");
				}else if(requestStatus.equals(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER)){
					intent.putExtra("returnTag", "待补件");
				}else{
					intent.putExtra("returnTag", "全部状态");
				}
				
				// 用完即移除
				submitedInfoActivity.getAppConfig().removeAttribute("requestStatus");
				
				submitedInfoActivity.startActivity(intent);
			}
			
			submitedInfoActivity.finish();
			break;
		}
	}
	
	/**
	 * Builds the credential photo slots for the party type. Without T0 settlement the entry keyed
	 * "16" is dropped, and the LinkedHashMap keeps the remaining slots in the generator's order.
	 * With T0 settlement the generated map is used as is.
	 */
	private void setCredentialPhotoMap(ExpandBusinessContext expandBusinessContext){
		Map <String,CredentialPhotoModel> photoModelMap = CredentialPhotoModelGenerator
				.generatePhotoModelList(expandBusinessContext.getMicroPartyType());
		Map <String,CredentialPhotoModel> credentialPhotoModelMap = new LinkedHashMap<String,CredentialPhotoModel>();
		if(!expandBusinessContext.isT0SettleFlag()){
			for(String key: photoModelMap.keySet()){
				if(!key.equals("16")){
					credentialPhotoModelMap.put(key, photoModelMap.get(key));
				}
			}
		}else{
			credentialPhotoModelMap = photoModelMap;
		}
		
		expandBusinessContext.setCredentialPhotoMap(credentialPhotoModelMap);
	}

}
