/*
 * Applies party-apply query results to SelfExpandInfoFragment's list, refresh layout and empty or
 * error views. Each callback takes a tri-state isRefresh: true for a pull-to-refresh, false for a
 * load-more, null for neither, which decides which loading indicator stops and where the list
 * scrolls. On success the fragment's ReviewListAdapter is created once and stored in the fragment,
 * then cleared or extended, tagged with the query condition and redrawn.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.adapter.ReviewListAdapter;
import me.andpay.ebiz.biz.callback.QueryPartyApplyCallback;
import me.andpay.ebiz.biz.fragment.SelfExpandInfoFragment;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

@CallBackHandler
public class QueryPartyApplyFragmentCallbackImpl implements QueryPartyApplyCallback {
	private SelfExpandInfoFragment fragment;

	public QueryPartyApplyFragmentCallbackImpl(SelfExpandInfoFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void queryFaild(String errorMsg, Boolean isRefresh) {
		// Only a refresh-layout query has an indicator to stop; the error toast and the no-data
		// view follow in every case.
		if(isRefresh != null){
			if( isRefresh ){
				fragment.getRefresh_layout().stopRefresh();
			}else{
				fragment.getRefresh_layout().stopLoadMore();
			}
		}

		this.showError(errorMsg);
		fragment.showNoDataView();
	}

	@Override
	public void querySuccess(QueryPartyApplyCond queryCond, List<PartyApply> partyApplyList,
							 Boolean isRefresh) {
		LinkedList<PartyApply> applyLinkedList=new LinkedList<PartyApply>();
		applyLinkedList.addAll(partyApplyList);
		if(applyLinkedList == null || applyLinkedList.size() == 0){
			this.refreshProcessView(isRefresh ,0, false);
		}else{
			// Creating, clearing and filling the adapter happen under the fragment's lock, so
			// other code locking on the same fragment does not see the adapter half-updated.
			synchronized(fragment){
				if(fragment.getAdapter() == null){
					ReviewListAdapter adapter=new ReviewListAdapter(applyLinkedList,fragment.getActivity());
					fragment.getRefresh_layout().setAdapter(adapter);
					fragment.setAdapter(adapter);
				}else{
					// Old rows are dropped unless the new query pages the same status by time; see
					// isDestoryAdapter.
					if( this.isDestoryAdapter(queryCond) ){
						fragment.getAdapter().destory();
					}
					this.addValues(isRefresh, applyLinkedList);
				}
				// The condition is stored after the comparison above, so the next response is
				// compared against this one.
				fragment.getAdapter().setQueryCond(queryCond);
				fragment.getAdapter().notifyDataSetChanged();
				this.refreshProcessView(isRefresh, partyApplyList.size(), true);
			}
		}
	}

	@SuppressLint("NewApi")
	private void addValues(Boolean isRefresh ,  LinkedList<PartyApply> applyLinkedList ){
		if (isRefresh == null || !isRefresh) {
			fragment.getAdapter().addValues(applyLinkedList);
		} else {
			// On refresh the list is emptied from its tail, so items reach addValue in reverse
			// order: [A, B, C] is passed as C, B, A.
			while (true) {
				if (applyLinkedList.isEmpty()) {
					break;
				}
				PartyApply apply = applyLinkedList.pollLast();
				fragment.getAdapter().addValue(apply, true);
			}
		}
	}

	@SuppressWarnings("unused")
	private void addOrUpdateValue( PartyApply inputApply ){
		LinkedList<Pair<String, LinkedList<PartyApply>>> allList = fragment.getAdapter().getAll();
		for( Pair<String, LinkedList<PartyApply>> pair: allList ){
			for( PartyApply apply: pair.second ){
				if( apply.getApplyId().equals(inputApply.getApplyId() )){
					break;
				}
			}
		}
		fragment.getAdapter().addValue(inputApply, true);
	}

	/**
	 * Returns false, keeping the current rows, only when the new condition has a min or max apply
	 * time, the adapter holds a previous condition, and both statuses are null or equal. Example:
	 * stored status "X" and new status "X" with maxApplyTime set gives false; a condition with
	 * neither time bound always gives true.
	 */
	private boolean isDestoryAdapter(QueryPartyApplyCond queryCond){
		boolean isDestory =  true;
		if (queryCond.getMinApplyTime() != null
				|| queryCond.getMaxApplyTime() != null) {
			if (fragment.getAdapter() != null
					&& fragment.getAdapter().getQueryCond() != null) {
				if (fragment.getAdapter().getQueryCond().getStatus() == null) {
					if (queryCond.getStatus() == null) {
						isDestory = false;
					}
				} else if (queryCond.getStatus() != null
						&& fragment.getAdapter().getQueryCond().getStatus().equals(queryCond.getStatus())) {
					isDestory = false;
				}
			}
		}
		return isDestory;
	}

	private void refreshProcessView( Boolean isRefresh, int size, boolean hasData ){
		if(isRefresh != null){
			if( isRefresh ){
				fragment.getRefresh_layout().stopRefresh();
				fragment.getTqm_txn_list_lv().setSelection( 0 );
			}else{
				fragment.getRefresh_layout().stopLoadMore();
				// After a load-more the selection lands just above the new rows: with 30 rows
				// after adding 10, it is 30 - 1 - 10 = 19.
				fragment.getTqm_txn_list_lv().setSelection(fragment.getAdapter().getCount()-1 - size);
			}
			this.showPrompt(size);
		}else{
			if(hasData ){
				fragment.showListView();
			}else {
				fragment.showNoDataView();
			}
			fragment.getTqm_txn_list_lv().setSelection( 0 );
		}
	}


	/**
	 * A count of 0 shows the no-new-data text; otherwise the count fills the format placeholder of
	 * the refresh text.
	 */
	private void showPrompt( int size ){
		String s = "";
		if(size == 0){
			s = fragment.getActivity().getApplicationContext().getString(R.string. tqm_txn_list_no_refresh_str );
		} else{
			s = String.format(fragment.getActivity().getApplicationContext().getString(R.string. tqm_txn_list_refresh_str ), size );
		}

		ToastTools.topToast(fragment.getActivity(), s , 45, Toast.LENGTH_LONG);
	}

	private void showError(String errorMsg){
		ToastTools.topToast(fragment.getActivity(), errorMsg, 45, Toast.LENGTH_SHORT);
	}

	@Override
	public void networkError(String message, Boolean isRefresh) {
		if(isRefresh != null){
			if( isRefresh ){
				fragment.getRefresh_layout().stopRefresh();
			}else{
				fragment.getRefresh_layout().stopLoadMore();
			}
		}
		fragment.showNetErrorView();
	}

	@Override
	public void doCompoundQueries() {
		fragment.doCompoundQueries();
	}


}
