/*
 * Lets the user look up a bank branch by keyword, within the settlement city and primary bank
 * already stored in the flow's ExpandBusinessContext. A typed keyword becomes a
 * QueryCnapsCodeCondForm that is sent asynchronously to SearchBranchAction. showBranchList is the
 * public entry point for results: it fills both the branches field and the list rows in one order,
 * so a tapped row's position picks the matching CnapsCode. selectBranch writes that branch into
 * the context and steps back. A return from the manual-entry node comes in through callback and
 * also steps back.
 */
package me.andpay.ebiz.biz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.action.SearchBranchAction;
import me.andpay.ebiz.biz.callback.SearchBarDoSearchCallback;
import me.andpay.ebiz.biz.callback.impl.SearchBranchCallbackImpl;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.SearchBranchEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.form.QueryCnapsCodeCondForm;
import me.andpay.ebiz.cmview.TiSearchBar;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.TiFlowCallback;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择开户支行：按关键字在所选银行、所选城市的支行中搜索，选中一个即记下支行名称和联行号并返回。
 * 找不到时可手动输入支行名称（InputBranchActivity），输入确定后一并返回结算账户页。
 */
@ContentView(R.layout.biz_select_branch_layout)
public class SearchBranchActivity extends EbizBaseActivity implements TiFlowCallback {

	/** 手动输入支行的流程节点 */
	private static final String INPUT_BRANCH_NODE = "input_branch";

	@InjectView(R.id.biz_select_branch_search_bar)
	public TiSearchBar searchBar;

	@InjectView(R.id.biz_select_branch_hint_layout)
	public View hintLayout;

	@InjectView(R.id.biz_select_branch_result_layout)
	public View resultLayout;

	@InjectView(R.id.biz_branch_bank_list)
	public ListView branchListView;

	/**
	 * The framework's EventDelegate annotation routes clicks on this text to
	 * SearchBranchEventControl; no listener is set in this class.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = SearchBranchEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_cant_find_branch_text)
	public TextView cantFindBranchText;

	/**
	 * Cancel is routed to BackPreviousFlowStepEventControl, so leaving the page writes nothing
	 * into the context.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_select_branch_cancel_btn)
	public Button cancelBtn;

	/**
	 * This list starts empty and is swapped wholesale by showBranchList. The item-click handler
	 * indexes it by row position, so it must always be the same list the current adapter rows were
	 * built from.
	 */
	private List<CnapsCode> branches = new ArrayList<CnapsCode>();

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		// This placeholder appears while the bar is in its pre-search state.
		searchBar.setPreSearchText("输入支行关键字搜索");
		searchBar.setDoSearchCallback(new SearchBarDoSearchCallback() {
			@Override
			public void dosearch(String keyword) {
				searchBranch(keyword);
			}
		});
		searchBar.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only resets the bar; any result list already shown stays visible.
				searchBar.setPreSearchState();
			}
		});
		branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid only because the adapter's names were built from branches
				// in the same order, in showBranchList.
				selectBranch(branches.get(position));
			}
		});
	}

	public void searchBranch(String keyword) {
		// A null, empty or whitespace-only keyword sends no request and leaves the current results
		// on screen.
		if (StringUtil.isBlank(keyword)) {
			return;
		}
		// In "bank" mode SelectCityActivity stores the settlement city code in this same context
		// object, which is what the search is limited to here.
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		QueryCnapsCodeCondForm form = new QueryCnapsCodeCondForm();
		// The keyword is trimmed before it is sent, so "  abc " is searched as "abc".
		form.setInstName(keyword.trim());
		form.setCityCode(expandBusinessContext.getSettleAccountCityCode());
		form.setInstPriBankName(expandBusinessContext.getSettleAccountPrimaryBankName());

		EventRequest request = generateSubmitRequest(this);
		// The request is async, so this method returns at once and results arrive through the
		// SearchBranchCallbackImpl built with this activity.
		request.open(SearchBranchAction.DOMAIN_NAME, SearchBranchAction.SEARCH_BRANCH, EventRequest.Pattern.async);
		request.getSubmitData().put(QueryCnapsCodeCondForm.FORM_NAME, form);
		request.callBack(new SearchBranchCallbackImpl(this));
		request.submit();
	}

	public void showBranchList(List<CnapsCode> cnapsCodes) {
		// The incoming list is kept as is, not copied, so row positions and branches stay aligned.
		// An empty list gives an empty result list that is still made visible.
		branches = cnapsCodes;
		List<String> names = new ArrayList<String>();
		for (CnapsCode cnapsCode : cnapsCodes) {
			names.add(cnapsCode.getInstPriBankName());
		}
		branchListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// The hint is hidden and the results shown even when there are no rows.
		hintLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	private void selectBranch(CnapsCode cnapsCode) {
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		// The branch's display name and its code become the settlement bank name and code,
		// overwriting any earlier choice.
		expandBusinessContext.setSettleAccountBankName(cnapsCode.getInstPriBankName());
		expandBusinessContext.setSettleAccountBankCnapsCode(cnapsCode.getInstPriBankCode());
		TiFlowControlImpl.instanceControl().previousSetup(this);
	}

	/**
	 * 手动输入的支行已确定（InputBranchEventControl 回到本页）：接着回到结算账户页。
	 */
	@Override
	public void callback(String sourceNodeName) {
		// Only a return from the "input_branch" node closes this page; returns from any other node
		// leave it open.
		if (INPUT_BRANCH_NODE.equals(sourceNodeName)) {
			TiFlowControlImpl.instanceControl().previousSetup(this);
		}
	}
}
