/*
 * Drives pull-to-refresh and load-more for the review list fragment by reusing the adapter's query
 * condition with a time window. Both paths build the same async request to
 * /biz/queryReviewList.action and differ only in which time bound they set and the isRefresh flag
 * passed to QueryPartyApplyFragmentCallbackImpl.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;

import me.andpay.ebiz.biz.callback.impl.QueryPartyApplyFragmentCallbackImpl;
import me.andpay.ebiz.biz.fragment.SelfExpandInfoFragment;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.form.FormBean;

public class QueryReviewListFragmentRefreshController extends AbstractEventController {
	@Override
	public void onRefresh(Fragment fragment, FormBean forbBean) {
		loadMoreData(fragment, forbBean, true);
	}

	@Override
	public void onLoadMore(Fragment fragment, FormBean formBean) {
		loadMoreData(fragment, formBean, false);
	}
	
	private void loadMoreData(Fragment fragment, FormBean formBean, boolean isRefresh) {
		SelfExpandInfoFragment selfExpandInfoFragment = (SelfExpandInfoFragment)fragment;
		EventRequest request = generateSubmitRequest(selfExpandInfoFragment.getActivity());
		// Refresh asks for items newer than the newest one shown (min time set to the adapter's
		// max); load-more asks for items older than the oldest shown (max time set to the
		// adapter's min). The other bound is cleared to null so the window is open on that side.
		if(isRefresh) {
			selfExpandInfoFragment.getAdapter().getQueryCond().setMaxApplyTime(null);
			selfExpandInfoFragment.getAdapter().getQueryCond().setMinApplyTime(selfExpandInfoFragment.getAdapter().getMaxApplyTime());
		} else {
			selfExpandInfoFragment.getAdapter().getQueryCond().setMinApplyTime(null);
			selfExpandInfoFragment.getAdapter().getQueryCond().setMaxApplyTime(selfExpandInfoFragment.getAdapter().getMinApplyTime());
		}
		request.open("/biz/queryReviewList.action", "queryReviewList", EventRequest.Pattern.async);
		request.getSubmitData().put("queryPartyApplyCond", selfExpandInfoFragment.getAdapter().getQueryCond());
		// Paging always starts at offset 0 and takes 20 rows, since the time bound alone moves the
		// window.
		request.getSubmitData().put("firstResult", (long)0);
		request.getSubmitData().put("maxResults", 20);
		request.getSubmitData().put("isRefresh", isRefresh);
		request.callBack(new QueryPartyApplyFragmentCallbackImpl(selfExpandInfoFragment));
		request.submit();
	}
	
}
