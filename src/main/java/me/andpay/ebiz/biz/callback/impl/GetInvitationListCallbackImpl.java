/*
 * Turns the result of an invitation-list query into updates on the InvitationListActivity list and
 * status views. On success the records are copied into a linked list. The first non-empty result
 * creates the adapter and attaches it to the refresh layout. Later results first reset the adapter
 * if the query filter changed, then merge in; the query condition is then stored on the adapter
 * and the list redrawn. Failure and network-error callbacks stop whichever refresh or load-more
 * spinner is running and switch to an error or no-data view.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.InvitationListActivity;
import me.andpay.ebiz.biz.adapter.InvitationListAdapter;
import me.andpay.ebiz.biz.callback.GetInvitationListCallback;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 邀请列表回调方法
 *
 *
 */
@CallBackHandler
public class GetInvitationListCallbackImpl implements GetInvitationListCallback {

	private InvitationListActivity activity;

	public GetInvitationListCallbackImpl(InvitationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getInvitationListSuccess(List<InvitationRecord> recordList, QueryInvitationCond queryCond, Boolean isRefresh) {
		LinkedList<InvitationRecord> applyLinkedList = new LinkedList<InvitationRecord>();
		// Copying into a LinkedList lets addValues drain it from the tail with pollLast while the
		// caller's list stays as it is.
		applyLinkedList.addAll(recordList);

		// An empty result leaves the adapter as it is and only ends the loading state, with size 0
		// and hasData false.
		if(applyLinkedList != null && applyLinkedList.size() != 0){
			// Holds the activity's monitor while the adapter is created or merged into, so two
			// callbacks running this block on the same activity cannot interleave there.
			synchronized(activity) {
				// The count is taken before addValues because a refresh drains applyLinkedList to
				// empty. It is the number later shown in the prompt and used to place the
				// load-more selection.
				int size = applyLinkedList.size();
				if(activity.getAdapter() == null){
					//初次加载
					InvitationListAdapter adapter = new InvitationListAdapter(applyLinkedList, activity);
					activity.getRefresh_layout().setAdapter(adapter);
					activity.setAdapter(adapter);
				}else {

					// When isDestoryAdapter reports a changed filter, destory is called on the
					// existing adapter before the new records are added.
					if (isDestoryAdapter(queryCond))
						activity.getAdapter().destory();

					addValues(isRefresh, applyLinkedList);


				}

				// Stored after merging so that the next call's isDestoryAdapter compares against
				// this query's filter.
				activity.getAdapter().setQueryCond(queryCond);
				activity.getAdapter().notifyDataSetChanged();

				refreshProcessView(isRefresh, size, true);
			}
		}else refreshProcessView(isRefresh, 0, false);
	}

	@Override
	public void getInvitationListFailed(String errorMsg, Boolean isRefresh) {
		// The flag is passed back to the activity before the spinners are stopped; a null flag
		// stops neither spinner.
		activity.setIsRefresh(isRefresh);
		if(isRefresh != null){
			if(isRefresh){
				activity.getRefresh_layout().stopRefresh();
			}
			else{
				activity.getRefresh_layout().stopLoadMore();
			}
		}
        
        showError(errorMsg);
        
        // The no-data view follows the error toast, so a failed query never leaves the list view
        // showing.
        activity.showNoDataView();
	}

	@Override
	public void networkError(String errorMsg, Boolean isRefresh) {
		activity.setIsRefresh(isRefresh);
		if(isRefresh != null){
			if(isRefresh){
				activity.getRefresh_layout().stopRefresh();
			}
			else{
				activity.getRefresh_layout().stopLoadMore();
			}
		}
            
        // Unlike a query failure, no toast is shown here; only the network-error view appears.
        activity.showNetErrorView();
	}

	/**
	 * For a refresh, records are taken from the tail and each added with the true flag, so [A, B,
	 * C] reaches the adapter as C, then B, then A. Otherwise the whole list goes to addValues in
	 * one call.
	 */
	@SuppressLint("NewApi")
	private void  addValues(Boolean isRefresh, LinkedList<InvitationRecord> applyLinkedList){

		if(isRefresh != null && isRefresh){

			while(!applyLinkedList.isEmpty()){

				InvitationRecord record = applyLinkedList.pollLast();
				activity.getAdapter().addValue(record,true);
			}
		}else activity.getAdapter().addValues(applyLinkedList);
	}

	private void addOrUpdateValue(InvitationRecord newRecord){

		LinkedList<Pair<String, LinkedList<InvitationRecord>>> allList = activity.getAdapter().getAll();

		for(Pair<String, LinkedList<InvitationRecord>> pair : allList){

			for(InvitationRecord record : pair.second){

				if(record.getInvitationId().equals(newRecord.getInvitationId())) {
					break;
				}
			}
		}

		activity.getAdapter().addValue(newRecord, true);
	}

	/**
	 * Returns false, keeping the adapter's content, only when the query has a min or max
	 * invitation id, the adapter already holds a condition, and both conditions have the same
	 * status, two nulls counting as equal. Any other case returns true. For example, a query with
	 * maxInvitationId set and an unchanged status keeps the list, while one with neither id set
	 * always resets it.
	 */
	private boolean isDestoryAdapter(QueryInvitationCond queryCond){
		boolean flag = true;

		if((queryCond.getMinInvitationId() != null ||
				queryCond.getMaxInvitationId() != null)
				&& activity.getAdapter() != null && activity.getAdapter().getQueryCond() != null){

			if(activity.getAdapter().getQueryCond().getStatus() == null){

				if(queryCond.getStatus() == null) flag = false;

			}else if(queryCond.getStatus() != null &&
					activity.getAdapter().getQueryCond().getStatus().equals(queryCond.getStatus())) flag = false;
		}

		return flag;
	}

    /**
     * 处理加载结束后的效果
     * @param isRefresh
     */
    private void refreshProcessView(Boolean isRefresh, int size, boolean hasData){

    	// With a null flag no spinner is stopped and no toast is shown; hasData picks the list or
    	// no-data view and the list is scrolled to the top.
    	if(isRefresh != null){
    		if(isRefresh){
    			activity.getRefresh_layout().stopRefresh();
    			activity.getTqm_txn_list_lv().setSelection(0);

    			activity.showListView();
    		}else{
    			activity.getRefresh_layout().stopLoadMore();
    			// Selects row count minus 1 minus size; for example, 20 rows after adding 5 gives
    			// row 14.
    			activity.getTqm_txn_list_lv().setSelection(activity.getAdapter().getCount() - 1 - size);

    			activity.showListView();
    		}
			// The increment toast appears only for a refresh or load-more, including a zero-size
			// one.
			showPrompt(size);
    	}else{
    		if(hasData) activity.showListView();
    		else activity.showNoDataView();
            activity.getTqm_txn_list_lv().setSelection(0);
    	}
    }
    
    /**
     * 显示刷新后列表的增量
     * @param size 增量值
     */
    private void showPrompt(int size){
    	String string = "";
    	
    	// Zero uses the no-new-data string; any other size is formatted into the refresh string.
    	if(size == 0){
    		string = activity.getApplicationContext().getString(R.string.tqm_txn_list_no_refresh_str);
    	}else{
            string = String.format(activity.getApplicationContext().getString(R.string.tqm_txn_list_refresh_str), size);
    	}
    	
    	ToastTools.topToast(activity, string, 45, Toast.LENGTH_LONG);
    }
    
	/**
	 * 错误处理提示
	 * @param errorMsg
	 */
    private void showError(String errorMsg){
    	ToastTools.topToast(activity, errorMsg, 45, Toast.LENGTH_SHORT);
    }
    

}
