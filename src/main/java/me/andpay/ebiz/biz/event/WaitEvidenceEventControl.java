/*
 * Handles the return button on the page shown after missing evidence is submitted, using the
 * current flow's ExpandBusinessContext to pick the destination. Each branch starts the new screen
 * and then advances the flow with "finish".
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.activity.InvitationListActivity;
import me.andpay.ebiz.biz.activity.WaitEvidenceActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

/**
 * 待补件 --提交成功-- 页面事件监听
 */
public class WaitEvidenceEventControl extends AbstractEventController{

	@Override
	public void onClick(Activity activity, FormBean formBean, View view) {
		WaitEvidenceActivity waitEvidenceActivity = (WaitEvidenceActivity)activity;
		
		ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		
		switch( view.getId()){
			case R.id.biz_submit_success_return_btn:
				// The invitation check comes first, so an invitation that is also a modification
				// goes to the invitation list.
				if(expandBusinessContext.isInvitation()){
					Intent intent = new Intent(waitEvidenceActivity , InvitationListActivity.class);
					waitEvidenceActivity.startActivity(intent);
					TiFlowControlImpl.instanceControl().nextSetup(waitEvidenceActivity, "finish");
				}else if(expandBusinessContext.isModify()){
					Intent intent = new Intent(waitEvidenceActivity, HomePageActivity.class);
					intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDINFO);
					// As on the submit page, the saved request status picks the filter tab:
					// closed, waiting for papers, or all. It is removed after use so it does not
					// affect a later return.
					String requestStatus = (String) waitEvidenceActivity.getAppConfig().getAttribute(("requestStatus"));
					if(requestStatus.equals(PartyApplyStatuses.PARTY_CLOSED)){
						intent.putExtra("returnTag", "已拒绝");
					}else if(requestStatus.equals(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER)){
						intent.putExtra("returnTag", "待补件");
					}else{
						intent.putExtra("returnTag", "全部状态");
					}
					// 用完即移除
					waitEvidenceActivity.getAppConfig().removeAttribute("requestStatus");
					
					waitEvidenceActivity.startActivity(intent);
					TiFlowControlImpl.instanceControl().nextSetup(waitEvidenceActivity, "finish");
				}else{
					// A new, non-invitation application goes to the self-expand info tab without a
					// filter tag.
					Intent intent = new Intent(waitEvidenceActivity , HomePageActivity.class);
					intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDINFO);
					waitEvidenceActivity.startActivity(intent);
					TiFlowControlImpl.instanceControl().nextSetup(waitEvidenceActivity, "finish");
				}
				
				break;
		}
	}

}
