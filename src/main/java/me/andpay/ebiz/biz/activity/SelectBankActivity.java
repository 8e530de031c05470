/*
 * Loads settlement banks asynchronously through QueryBankListAction ("queryFastBankList") and
 * shows them in a list. The list has a letter side bar and a floating group indicator. showOnly
 * keeps exactly one of four states visible: progress, list, no data or network error. Results come
 * back through showBankListView, which sorts a copy of them and refills sortedBankList in place;
 * the adapter was built on that same list object. Item clicks, scrolls, side-bar touches and the
 * retry tap are all handled by event controllers that the framework's annotations attach to these
 * public fields.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.action.QueryBankListAction;
import me.andpay.ebiz.biz.callback.impl.QueryBankListCallbackImpl;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.SelectBankEventControl;
import me.andpay.ebiz.biz.event.SelectBankSideBarEventControl;
import me.andpay.ebiz.cmview.SideBar;
import me.andpay.ebiz.cmview.widget.SortBankListAdapter;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择开户银行：向服务端查询结算银行列表，热门银行在前，其余按拼音首字母分组；右侧字母条跳到该字母。
 * 选中后记入流程数据并返回上一步。网络错误时显示重新加载。
 */
@ContentView(R.layout.biz_select_bank_layout)
public class SelectBankActivity extends EbizBaseActivity {

	/**
	 * Both item clicks and scroll events on the list go to SelectBankEventControl through the
	 * framework annotations.
	 */
	@EventDelegateArray({
			@EventDelegate(delegateClass = AdapterView.OnItemClickListener.class, isNeedFormBean = false, toEventController = SelectBankEventControl.class, type = EventDelegate.DelegateType.eventController),
			@EventDelegate(delegateClass = AbsListView.OnScrollListener.class, isNeedFormBean = false, toEventController = SelectBankEventControl.class, type = EventDelegate.DelegateType.eventController) })
	@InjectView(R.id.biz_select_bank_list)
	public ListView sortListView;

	/**
	 * Letter touches on the side bar are handled by SelectBankSideBarEventControl.
	 */
	@EventDelegate(delegateClass = SideBar.OnTouchingLetterChangedListener.class, isNeedFormBean = false, toEventController = SelectBankSideBarEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_select_bank_sidrbar)
	public SideBar sideBar;

	@InjectView(R.id.biz_select_bank_indicate_layout)
	public LinearLayout indicateLayout;

	@InjectView(R.id.biz_select_bank_indicate_text)
	public TextView indicateText;

	/** 点击重新加载 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = SelectBankEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.com_net_error_layout)
	public View netErrorLayout;

	@InjectView(R.id.com_no_data_layout)
	public View noDataLayout;

	@InjectView(R.id.com_progressing_layout)
	public View progressLayout;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_select_bank_cancel_btn)
	public Button cancelBtn;

	/**
	 * The adapter is created once in doCreate on sortedBankList and then refreshed through
	 * updateListView.
	 */
	public SortBankListAdapter adapter;

	/** 列表中的银行，按分组排好序 */
	public List<BankInfo> sortedBankList = new ArrayList<BankInfo>();

	/**
	 * This is -1 until a scroll position has been recorded. showBankListView resets it whenever a
	 * new list is shown, so that the first scroll after a reload is treated as new.
	 */
	public int lastFirstVisibleItem = -1;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		// The adapter holds the sortedBankList object, so later loads must clear and refill that
		// list rather than replace it.
		adapter = new SortBankListAdapter(this, sortedBankList);
		sortListView.setAdapter(adapter);
		queryBankList();
	}

	public void queryBankList() {
		// Progress stays shown until a callback switches to the list, no-data or error view.
		// Calling this again (retry) starts over from this state.
		showOnly(progressLayout);
		EventRequest request = generateSubmitRequest(this);
		request.open(QueryBankListAction.DOMAIN_NAME, "queryFastBankList", EventRequest.Pattern.async);
		request.callBack(new QueryBankListCallbackImpl(this));
		request.submit();
	}

	public void showBankListView(List<BankInfo> bankList) {
		// A null or empty result shows the no-data view. This check also guards the get(0) call
		// below.
		if (bankList == null || bankList.isEmpty()) {
			showNoDataView();
			return;
		}
		// The result is sorted in a copy, so the caller's list keeps the server's order.
		List<BankInfo> banks = new ArrayList<BankInfo>(bankList);
		// 热门银行在前（保持服务端的顺序），其余按拼音排序
		Collections.sort(banks, new Comparator<BankInfo>() {
			@Override
			public int compare(BankInfo a, BankInfo b) {
				// A hot bank sorts before a non-hot one; for example, a hot and b not gives 0 - 1
				// = -1. Two hot banks compare as 0, and because Collections.sort is stable they
				// keep the server's order.
				if (a.isHot() || b.isHot()) {
					return (a.isHot() ? 0 : 1) - (b.isHot() ? 0 : 1);
				}
				// Two non-hot banks are ordered by pinyin, ignoring case.
				return a.getPinYin().compareToIgnoreCase(b.getPinYin());
			}
		});
		sortedBankList.clear();
		sortedBankList.addAll(banks);
		lastFirstVisibleItem = -1;
		adapter.updateListView(sortedBankList);
		// The indicator starts with the letter group of the first bank, which after sorting is a
		// hot bank if there is one.
		indicateText.setText(adapter.getAlpha(sortedBankList.get(0)));
		showOnly(sortListView);
		// Each new list is scrolled back to the top.
		sortListView.setSelection(0);
	}

	public void showNoDataView() {
		showOnly(noDataLayout);
	}

	public void showNetErrorView() {
		showOnly(netErrorLayout);
	}

	/**
	 * 列表（连同字母条）、无数据、网络错误、加载中四者只显示一个。
	 */
	private void showOnly(View shown) {
		// The list, the indicator and the side bar always share one visibility.
		int listVisibility = shown == sortListView ? View.VISIBLE : View.GONE;
		sortListView.setVisibility(listVisibility);
		indicateLayout.setVisibility(listVisibility);
		sideBar.setVisibility(listVisibility);
		noDataLayout.setVisibility(shown == noDataLayout ? View.VISIBLE : View.GONE);
		netErrorLayout.setVisibility(shown == netErrorLayout ? View.VISIBLE : View.GONE);
		progressLayout.setVisibility(shown == progressLayout ? View.VISIBLE : View.GONE);
	}
}
