/*
 * Shows a list of invitations that can be narrowed by status through a drop-down popup or searched
 * by invitee keyword, with the content area switching between progress, list, no-data and
 * network-error panels. Resume, popup picks and searches each build a fresh QueryInvitationCond
 * and pass it to queryBatchTxn, which submits an async "getInvitationList" request for the first
 * 20 results to GetInvitationListCallbackImpl, constructed with this activity. The public
 * show*View methods, getters and setters expose the adapter, views, date format and refresh flag
 * to such code. fliterTag and posFliterState are shared by the filter-tab listener and the popup
 * item handler, so the popup reopens at the last chosen status.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.TqmProvider;
import me.andpay.ebiz.biz.adapter.InvitationListAdapter;
import me.andpay.ebiz.biz.callback.SearchBarDoSearchCallback;
import me.andpay.ebiz.biz.callback.impl.GetInvitationListCallbackImpl;
import me.andpay.ebiz.biz.event.InvitationListEventControl;
import me.andpay.ebiz.cmview.PullToRefreshLayout;
import me.andpay.ebiz.cmview.TiFliterBar;
import me.andpay.ebiz.cmview.TiSearchBar;
import me.andpay.ebiz.cmview.TiSectionListView;
import me.andpay.ebiz.cmview.TiTitleBar;
import me.andpay.ebiz.cmview.widget.PopupWindowAdapter;
import me.andpay.ebiz.common.activity.EbizSingleActivity;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 邀请列表
 */
@ContentView(R.layout.biz_review_list_layout)
public class InvitationListActivity extends EbizSingleActivity implements
		SearchBarDoSearchCallback {

	/**
	 * Set by ClickListener to the tab tag last clicked; clickPopupWindowItem applies a pick only
	 * while it is "invitationState", the one tab added in initFliterBar.
	 */
	private String fliterTag = "invitationState";// 筛选项，默认为状态

	/**
	 * Built in initPopupWindow, shown under the filter bar by ClickListener.selectorCategory, and
	 * dismissed by dismissPopupWindow or on any item click.
	 */
	private PopupWindow popupWindow; // 筛选项窗口

	/**
	 * Item clicks on the list go to InvitationListEventControl instead of a listener in this
	 * class.
	 */
	@InjectView(R.id.list_view)
	@EventDelegate(delegateClass = AdapterView.OnItemClickListener.class, toEventController = InvitationListEventControl.class)
	private TiSectionListView tqm_txn_list_lv;// 列表

	@InjectView(R.id.com_titlebar)
	private TiTitleBar titleBar; // 标题组件

	@InjectView(R.id.com_fliterbar)
	private TiFliterBar fliterBar;

	/** 进入该页面时筛选状态默认位置 */
	private int posFliterState = 0;

	/**
	 * List inside the popup, filled by popupWindowAdapter when a filter tab is clicked.
	 */
	private ListView listView; // 包含筛选项的listview

	/**
	 * Stays null until the first filter tab click, which is why clickPopupWindowItem checks it
	 * before reading item text.
	 */
	private PopupWindowAdapter popupWindowAdapter;

	/**
	 * Replaced by a new instance on each query rather than edited, so old criteria such as an
	 * invitee keyword never carry over.
	 */
	private QueryInvitationCond queryCond = null;

	@InjectView(R.id.com_net_error_enum_tv1)
	private TextView com_net_error_enum_tv1; // 无网络错误1

	@InjectView(R.id.com_net_error_enum_tv2)
	private TextView com_net_error_enum_tv2; // 无网络错误2

	/**
	 * Tapping the network error panel is routed to InvitationListEventControl; fast repeated
	 * clicks are passed through per the annotation.
	 */
	@InjectView(R.id.com_net_error_rl)
	@EventDelegate(delegateClass = View.OnClickListener.class, isPassFastClick = true, toEventController = InvitationListEventControl.class)
	private View com_net_error_rl; // 网络错误组件

	// 刷新时间格式字符串
	@InjectResource(R.string.com_simple_time_str)
	private String dateStr;

	@InjectView(R.id.com_searchbar)
	private TiSearchBar searchBar;

	/**
	 * Mask shown only in search state; its clicks are handled by InvitationListEventControl.
	 */
	@InjectView(R.id.com_search_shadow)
	@EventDelegate(delegateClass = View.OnClickListener.class, isPassFastClick = true, toEventController = InvitationListEventControl.class)
	private View searchShadow; // 蒙板

	/**
	 * Pull-to-refresh and load-more operations on this container are routed to
	 * InvitationListEventControl.
	 */
	@InjectView(R.id.pull_container)
	@EventDelegate(delegateClass = PullToRefreshLayout.IOperationListener.class, toEventController = InvitationListEventControl.class)
	private PullToRefreshLayout refresh_layout; // 刷新容器

	@InjectView(R.id.com_progressing_layout)
	private View com_progress_layout; // 进度

	@InjectView(R.id.com_net_error_layout)
	private View com_net_error_layout; // 无网络

	@InjectView(R.id.com_list_layout)
	private View com_list_view; // 列表

	@InjectView(R.id.com_no_data_layout)
	private View com_no_data_layout; // 列表无数据

	private InvitationListAdapter adapter; // 列表适配器

	/**
	 * Not injected: initPopupWindow looks it up in the popup's own layout.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isPassFastClick = true, toEventController = InvitationListEventControl.class)
	private LinearLayout pupupWindowShadow;
	
	/**
	 * Three-state flag: queryBatchTxn resets it to null when called with a null argument,
	 * otherwise only setIsRefresh changes it.
	 */
	private Boolean isRefresh;
	
	@Override
	public void doCreate(Bundle savedInstanceState) {
		// Creates the popup, its list and its shadow view before the base class's doCreate runs,
		// so these fields are already set during base setup.
		initPopupWindow();

		super.doCreate(savedInstanceState);

		initTitlebar();

		// 初始化邀请列表筛选
		initFliterBar();

		// Header inflated against the list for layout params but not attached (false); the section
		// list pins it itself.
		tqm_txn_list_lv.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.vas_purchaseorder_section_layout, tqm_txn_list_lv, false));

		refresh_layout.initView();
	}

	@Override
	protected void doResumeProcess() {
		// Every resume reloads the list through queryByDeaultStatus.
		super.doResumeProcess();
		// 还原筛选条件
		queryByDeaultStatus();
	}
	
	/**
	 * With an adapter that holds a condition, re-queries with a new condition carrying only its
	 * status (e.g. status "4" stays "4", any invitee is dropped). Otherwise it resets to the
	 * "全部状态" title, position 0 and an empty condition.
	 */
	public void queryByDeaultStatus() {
		// Returns the refresh container to the top before reloading.
		refresh_layout.scrollTo(0, 0);
		if (adapter != null && adapter.getQueryCond() != null) {
			queryCond = new QueryInvitationCond();
			queryCond.setStatus(adapter.getQueryCond().getStatus());
			queryBatchTxn(queryCond, null);
		} else {
			queryCond = new QueryInvitationCond();
			posFliterState = 0;
			fliterBar.setItemTitle(fliterTag, "全部状态");
			queryBatchTxn(queryCond, null);
		}
	}
	
	/**
	 * 获取邀请列表请求
	 */
	public void queryBatchTxn(QueryInvitationCond queryCond, Boolean isRefresh) {
	    
		// 恢复刷新控件可用状态
		refresh_layout.setPullRefreshEnable(true);
		refresh_layout.setPullLoadEnable(true);
		
		// Only a null argument clears the stored flag; a non-null one is passed in the submit data
		// but leaves the field unchanged. Every call in this class passes null.
		if(isRefresh == null) {
		  this.isRefresh =null;
		}
		
		EventRequest request = generateSubmitRequest(this);
		request.getSubmitData().put("invitationCond", queryCond);
		// Always the first page: offset 0 (as a long) and at most 20 rows, so each query replaces
		// rather than extends the list.
		request.getSubmitData().put("paraInvitationFirstResult", 0L);
		request.getSubmitData().put("paraInvitationMaxResults", 20);
		request.getSubmitData().put("isRefresh", isRefresh);
		// Async request; the callback must be attached before submit so the response has a
		// receiver.
		request.open("/biz/invitation.action", "getInvitationList",
				EventRequest.Pattern.async);
		request.callBack(new GetInvitationListCallbackImpl(this));
		request.submit();
		// Hides the list, no-data and error panels until some other show*View call replaces the
		// progress panel.
		showProgressView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for TQM_RESULT_CODE_CONDITION with data destroys the adapter; no query
		// is started here.
		if (resultCode == RESULT_OK
				&& requestCode == TqmProvider.TQM_RESULT_CODE_CONDITION
				&& data != null) {
			if (adapter != null) {
				adapter.destory();
			}
		}
	}

	/**
	 * 标题组件初始化
	 */
	private void initTitlebar() {

		// Close goes to HomePageActivity on the self-expand business fragment, then finishes this
		// screen.
		View.OnClickListener leftListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvitationListActivity.this,
						HomePageActivity.class);
				intent.putExtra("fragmentTag",
						HomePageActivity.TAG_SELFEXPANDBUSINESS);
				startActivity(intent);
				finish();
			}
		};

		// Toggles between search and filter state; also used as the search bar's cancel action, so
		// cancel while searching returns to filter state.
		View.OnClickListener rightListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchBar.getVisibility() == View.VISIBLE) {
					setFliterState();
				} else {
					setSearchState();
				}
			}
		};

		titleBar.setTitle("邀请自助列表");
		titleBar.setLeftOperationImg(R.drawable.com_navtop_close_img,
				leftListener);
		titleBar.setRightOperationImg(
				R.drawable.com_navtop_condition_querywhite_img, rightListener);

		searchBar.setPreSearchText("请输入完整手机号查询");
		searchBar.setCancelListener(rightListener);
		searchBar.setDoSearchCallback(this);

		com_net_error_enum_tv1
				.setText(Html
						.fromHtml("<B>1.无线网络：</B>打开手机“设置”-“WLAN”，并把“Wi-Fi”开关保持开启状态。"));
		com_net_error_enum_tv2
				.setText(Html
						.fromHtml("<B>2.打开网络：</B>打开手机“设置”-“移动网络”，并把“移动数据”开关保持开启状态。"));

	}

	@Override
	public void dosearch(String keyword) {
		// Search runs while the search bar is visible, so this normally switches back to filter
		// state before querying.
		if (searchBar.getVisibility() == View.VISIBLE) {
			setFliterState();
		} else {
			setSearchState();
		}

		// Search condition holds only the invitee, so the selected status is not applied, though
		// the filter bar title is left as it was.
		QueryInvitationCond cond = new QueryInvitationCond();
		cond.setInvitee(keyword);
		queryBatchTxn(cond, null);
	}

	/**
	 * 初始化邀请列表筛选
	 */
	private void initFliterBar() {
		fliterBar.setVisibility(View.VISIBLE);
		// Places the progress panel below the filter bar so the bar stays visible while loading;
		// the cast requires a RelativeLayout parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) com_progress_layout
				.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.com_fliterbar);
		com_progress_layout.setLayoutParams(params);

		// Tag must match the "invitationState" checks in clickPopupWindowItem and ClickListener.
		fliterBar.addFliter("invitationState", "全部状态",
				R.color.com_text_3to4_color_selector,
				R.drawable.com_icon_pull_down_img_selector,
				new ClickListener(fliterBar));
	}

	private void initPopupWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.com_popupwindow,
				null);
		listView = (ListView) popupView.findViewById(R.id.popupwindow_list);

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				clickPopupWindowItem(position);
			}
		});

		pupupWindowShadow = (LinearLayout) popupView
				.findViewById(R.id.popupwindow_shadow);

		// Full-screen and focusable (true), so it takes key and touch focus while shown.
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable plus outside-touchable lets Android's PopupWindow close on touches
		// outside its content.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));

		popupWindow.setOutsideTouchable(true);

		popupWindow.setTouchable(true);
		popupWindow.update();

	}

	public void dismissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Dismisses first, then maps the picked text to a status code; empty text or a null adapter
	 * leaves the query unchanged.
	 */
	public void clickPopupWindowItem(int position) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		if (popupWindowAdapter != null) {
			String content = popupWindowAdapter.getItemContent(position);
			if (StringUtil.isNotEmpty(content)) {

				queryCond = new QueryInvitationCond();

				/* 替换筛选条件，恢复刷新组件状态 */
        if (fliterTag.equals("invitationState")) {
          // Remembered so the next popup adapter starts at this position.
          posFliterState = position;
          // Mapping: 已邀请→"1", 已提交→"2", 已撤回→"3", 已过期→"4", 待跟踪→"5"; any other text, such as "全部状态",
          // leaves status null like the default condition.
          if ("已邀请".equals(content)) {
            queryCond.setStatus("1");
          } else if ("已撤回".equals(content)) {
            queryCond.setStatus("3");
          } else if ("已过期".equals(content)) {
            queryCond.setStatus("4");
          } else if ("已提交".equals(content)) {
            queryCond.setStatus("2");
          } else if ("待跟踪".equals(content)){
            queryCond.setStatus("5");
          } else {
            queryCond.setStatus(null);
          }
          fliterBar.setItemTitle(fliterTag, content);
          queryBatchTxn(queryCond, null);
        } 
			}
		}
	}

	/**
	 * Each show*View method makes exactly one of the four panels visible and hides the other
	 * three.
	 */
	public void showListView() {
		com_list_view.setVisibility(View.VISIBLE);
		com_progress_layout.setVisibility(View.GONE);
		com_no_data_layout.setVisibility(View.GONE);
		com_net_error_layout.setVisibility(View.GONE);
	}

	public void showProgressView() {
		com_list_view.setVisibility(View.GONE);
		com_no_data_layout.setVisibility(View.GONE);
		com_net_error_layout.setVisibility(View.GONE);

		com_progress_layout.setVisibility(View.VISIBLE);
	}

	public void showNoDataView() {
		com_no_data_layout.setVisibility(View.VISIBLE);
		com_list_view.setVisibility(View.GONE);
		com_net_error_layout.setVisibility(View.GONE);
		com_progress_layout.setVisibility(View.GONE);
	}

	public void showNetErrorView() {
		com_net_error_layout.setVisibility(View.VISIBLE);
		com_no_data_layout.setVisibility(View.GONE);
		com_list_view.setVisibility(View.GONE);
		com_progress_layout.setVisibility(View.GONE);
	}

	/**
	 * 设置搜索状态
	 */
	public void setSearchState() {
		// INVISIBLE keeps the filter bar's space so the layout below does not shift while the
		// search bar covers it.
		fliterBar.setVisibility(View.INVISIBLE);
		searchShadow.setVisibility(View.VISIBLE);

		searchBar.setVisibility(View.VISIBLE);
		searchBar.setSearchState();
	}

	/**
	 * 设置筛选状态
	 */
	public void setFliterState() {
		// Reverses setSearchState; the search bar returns to its pre-search look and the mask goes
		// away.
		fliterBar.setVisibility(View.VISIBLE);
		searchShadow.setVisibility(View.GONE);

		searchBar.setVisibility(View.GONE);
		searchBar.setPreSearchState();
	}

	public ListView getTqm_txn_list_lv() {
		return tqm_txn_list_lv;
	}

	public PullToRefreshLayout getRefresh_layout() {
		return refresh_layout;
	}

	public InvitationListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(InvitationListAdapter adapter) {
		this.adapter = adapter;
	}

	public String getDateStr() {
		return dateStr;
	}

	public Boolean getIsRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(Boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * Opens the status popup when a filter tab is clicked.
	 */
	private class ClickListener extends TiFliterBar.FliterTabClickListener {

		public ClickListener(TiFliterBar fliterBar) {
			// FliterTabClickListener is an inner class of TiFliterBar, so its constructor needs
			// the enclosing instance through this qualified super call.
			fliterBar.super();
		}

		@Override
		public void selectorCategory(String tag) {

			fliterTag = tag;
			// Popup is shown before its adapter is set; the list fills once setAdapter runs below.
			popupWindow.showAsDropDown(fliterBar);

			if (fliterTag.equals("invitationState")) {
			  // Rebuilt on each click with posFliterState so the list starts at the last applied
			  // status.
			  popupWindowAdapter = new PopupWindowAdapter(
            InvitationListActivity.this, tag, posFliterState);
			} 

			listView.setAdapter(popupWindowAdapter);
			popupWindowAdapter.notifyDataSetChanged();

			fliterBar.setSelected(tag);
		}
	}

}
