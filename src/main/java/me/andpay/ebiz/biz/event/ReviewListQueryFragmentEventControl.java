/*
 * Handles taps in the apply-review list fragment: retrying a failed query, toggling the filter and
 * popup, and opening details for a chosen application. Both handlers cast the fragment to
 * SelfExpandInfoFragment and reuse the query condition held by its adapter. The details request is
 * asynchronous, and its result goes to QueryApplyDetailFragmentCallbackImpl.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.callback.impl.QueryApplyDetailFragmentCallbackImpl;
import me.andpay.ebiz.biz.fragment.SelfExpandInfoFragment;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class ReviewListQueryFragmentEventControl extends AbstractEventController{

	@Override
	public void onClick(Fragment paramT, FormBean paramFormBean, View paramView) {
		SelfExpandInfoFragment queryActivity = (SelfExpandInfoFragment) paramT;
		switch (paramView.getId()) {
		case R.id.com_net_error_rl:
			// With no adapter yet, the default-status query runs; otherwise the last query is
			// repeated with the adapter's own condition.
			if(queryActivity.getAdapter() == null){
				queryActivity.queryDeaultStatus();
			}else{
				QueryPartyApplyCond queryCond = (QueryPartyApplyCond) queryActivity.getAdapter().getQueryCond();

				queryActivity.queryBatchTxn(queryCond, false);
			}
			break;
		case R.id.com_search_shadow:
			queryActivity.setFliterState();
			break;
		case R.id.popupwindow_shadow:
			queryActivity.dismissPopupWindow();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(Fragment paramT, FormBean paramFormBean,
			AdapterView<?> paramAdapterView, View paramView, int paramInt,
			long paramLong) {
		SelfExpandInfoFragment queryActivity = (SelfExpandInfoFragment) paramT;
		
		// Positions at or past the adapter count are ignored; with 10 items, a click at position
		// 10 does nothing.
		if((paramInt < queryActivity.getAdapter().getCount())){
		PartyApply partyApply = (PartyApply)queryActivity.getAdapter().getItem(paramInt);
		// Only applications waiting for appended papers, or closed ones, open the details; other
		// statuses ignore the tap.
		if(partyApply.getStatus().equals(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER)
				|| partyApply.getStatus().equals(PartyApplyStatuses.PARTY_CLOSED) 
				){
			EventRequest eventRequest = queryActivity.generateSubmitRequest(queryActivity);

			QueryPartyApplyCond queryCond = (QueryPartyApplyCond) queryActivity.getAdapter().getQueryCond();

			// The list's status filter is saved in app config under requestStatus; with no filter,
			// the literal string "null" is stored instead of a null.
			String requstStatus = "null";
			if (queryCond.getStatus() != null) {
				requstStatus = queryCond.getStatus();
			}
			queryActivity.getAppConfig().setAttribute("requestStatus", requstStatus);
			Map<String, Object> map = eventRequest.getSubmitData();
			map.put("applyId", partyApply.getApplyId());
			eventRequest.open("/biz/queryApplyDetail.action",
					"queryApplyDetail",
					EventRequest.Pattern.async);
	        QueryApplyDetailFragmentCallbackImpl queryApplyDetailCallBack = new QueryApplyDetailFragmentCallbackImpl(queryActivity);
	        eventRequest.callBack(queryApplyDetailCallBack);
			eventRequest.submit();
			}
		}
			
	}

}
