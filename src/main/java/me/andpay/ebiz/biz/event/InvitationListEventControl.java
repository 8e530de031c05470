/*
 * Handles events on the invitation list: the popup and search shadows, the network-error panel,
 * row taps, pull-to-refresh and load-more. Paging narrows the adapter's own query condition by
 * record-id bounds and sends it to the getInvitationList action asynchronously, with
 * GetInvitationListCallbackImpl handling the reply.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.InvitationDetailActivity;
import me.andpay.ebiz.biz.activity.InvitationListActivity;
import me.andpay.ebiz.biz.callback.impl.GetInvitationListCallbackImpl;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class InvitationListEventControl extends AbstractEventController {

	@Override
	public void onClick(Activity t, FormBean fb, View v) {
		InvitationListActivity activity = (InvitationListActivity)t;
		switch(v.getId()) {
		case R.id.popupwindow_shadow:
			 activity.dismissPopupWindow();
			 break;
		// Retry after a network error: with no adapter yet, the default-status query runs again;
		// otherwise the adapter's last query condition is resent with the activity's current
		// refresh mode.
		case R.id.com_net_error_rl:
			//刷新查询
			if(activity.getAdapter()==null) {
				activity.queryByDeaultStatus();
			} else {
				QueryInvitationCond tcond = activity.getAdapter().getQueryCond();
				activity.queryBatchTxn(tcond,activity.getIsRefresh());
			}
			break;
		case R.id.com_search_shadow:
			activity.setFliterState();
			break;
		}
	}	
	
	@Override
	public void onItemClick(Activity t, FormBean fb, AdapterView<?> parent,
			View view, int position, long id) {
		InvitationListActivity activity = (InvitationListActivity)t;

		// Positions at or beyond the adapter's count are ignored, so only taps on real records
		// open the detail screen.
		if ( position < activity.getAdapter().getCount() ) {
			InvitationRecord invitationRecord = (InvitationRecord) activity.getAdapter().getItem(position);

			//跳转到详情页
			Intent intent = new Intent(activity, InvitationDetailActivity.class);
			// The record travels to the detail screen as bytes from JacksonSerializer under the
			// extra "recordByteArray".
			byte[] applyByte = JacksonSerializer.newPrettySerializer().serialize(InvitationRecord.class, invitationRecord);
			intent.putExtra("recordByteArray", applyByte);
			activity.startActivity(intent);
		}
		
	}
	
	@Override
	public void onRefresh(Activity t, FormBean fb) {
		loadMoreData(t, fb, true);
	}
	
	@Override
	public void onLoadMore(Activity t, FormBean fb) {
		loadMoreData(t, fb, false);
	}
	
	private void loadMoreData(Activity t, FormBean fb, boolean isRefresh) {
		
		InvitationListActivity activity = (InvitationListActivity) t;
		EventRequest request = generateSubmitRequest(activity);
		// The condition is changed in place on the adapter. Refresh asks for records above the
		// largest loaded id, and load-more asks for records below the smallest. For example, with
		// ids 41 to 60 loaded, refresh sets min 60 and load-more sets max 41.
		if(isRefresh) {
			activity.getAdapter().getQueryCond().setMaxInvitationId(null);
			activity.getAdapter().getQueryCond().setMinInvitationId(activity.getAdapter().getMaxRecordId());
		} else {
			activity.getAdapter().getQueryCond().setMinInvitationId(null);
			activity.getAdapter().getQueryCond().setMaxInvitationId(activity.getAdapter().getMinRecordId());
		}
		request.getSubmitData().put("invitationCond", activity.getAdapter().getQueryCond());
		// Every page request starts at offset 0 and takes 20 records; the id bounds set above
		// decide which records those are.
		request.getSubmitData().put("paraInvitationFirstResult", 0l);
		request.getSubmitData().put("paraInvitationMaxResults", 20);
		request.getSubmitData().put("isRefresh", isRefresh); 
		
		request.open("/biz/invitation.action", "getInvitationList", EventRequest.Pattern.async);
		request.callBack(new GetInvitationListCallbackImpl(activity));
		request.submit();
		
	}
}
