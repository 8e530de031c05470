/*
 * Shows a pageable list of applications that can be narrowed by a status tab, a channel tab and a
 * search bar, with pull-to-refresh and separate loading, empty and network-error panels. The
 * shared queryCond is built in queryDeaultStatus each time the fragment resumes or is shown again.
 * The tab popup, search and reset paths then change it, and each change goes through
 * queryBatchTxn. That method sends an async request whose callback gets this fragment and is
 * expected to switch panels through the show methods. queryCond is null until queryDeaultStatus
 * runs, so those later paths depend on it having run first.
 */
package me.andpay.ebiz.biz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.TqmProvider;
import me.andpay.ebiz.biz.adapter.ReviewListAdapter;
import me.andpay.ebiz.biz.callback.SearchBarDoSearchCallback;
import me.andpay.ebiz.biz.callback.impl.QueryPartyApplyFragmentCallbackImpl;
import me.andpay.ebiz.biz.event.QueryReviewListFragmentRefreshController;
import me.andpay.ebiz.biz.event.ReviewListQueryFragmentEventControl;
import me.andpay.ebiz.cmview.PullToRefreshLayout;
import me.andpay.ebiz.cmview.TiFliterBar;
import me.andpay.ebiz.cmview.TiSearchBar;
import me.andpay.ebiz.cmview.TiSectionListView;
import me.andpay.ebiz.cmview.TiTitleBar;
import me.andpay.ebiz.cmview.widget.PopupWindowAdapter;
import me.andpay.ebiz.common.activity.EbizFragment;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class SelfExpandInfoFragment extends EbizFragment implements SearchBarDoSearchCallback {

    /**
     * Records which tab opened the shared popup; selectorCategory sets it and clickPopupWindowItem
     * reads it to decide whether a pick changes the status or the channel.
     */
    private String fliterTag = "reviewState"; //reviewState:筛选条件1   reviewStyle:筛选条件2
    /**
     * Index of the selected status entry, handed to PopupWindowAdapter so the popup opens with
     * that row marked; values set here are 0, 1 and 4 or the clicked position.
     */
    private int posFliterState = 0;              //点击筛选条件1
    private int posFliterStyle = 0;              //点击筛选条件2

    /**
     * Nothing in this class reads or changes this flag except its getter and setter.
     */
    private boolean isHasQueryCondition = false;
    /**
     * Mutated in place by every filter path; queryDeaultStatus replaces it with a new object or
     * with the adapter's own condition.
     */
    private QueryPartyApplyCond queryCond = null;
    /**
     * Supplied from outside through setAdapter; when no return tag is given, its condition is
     * reused so earlier filters survive a resume.
     */
    private ReviewListAdapter adapter;

    @InjectView(R.id.com_titlebar)
    private TiTitleBar titleBar;

    @InjectView(R.id.com_searchbar)
    private TiSearchBar searchBar;

    @InjectView(R.id.com_fliterbar)
    private TiFliterBar fliterBar;

    /**
     * Its visibility marks search mode: setSearchState shows it, setFliterState hides it, and
     * onKeyDown checks it.
     */
    @InjectView(R.id.com_search_shadow)
    @EventDelegate(delegateClass = View.OnClickListener.class, 
            toEventController = ReviewListQueryFragmentEventControl.class, 
            isPassFastClick = true)
    private View searchShadow;

    @InjectView(R.id.pull_container)
    @EventDelegate(delegateClass = PullToRefreshLayout.IOperationListener.class,
            toEventController = QueryReviewListFragmentRefreshController.class)
    private PullToRefreshLayout refresh_layout;

    @InjectView(R.id.list_view)
    @EventDelegate(delegateClass = AdapterView.OnItemClickListener.class,
            toEventController = ReviewListQueryFragmentEventControl.class)
    private TiSectionListView tqm_txn_list_lv;

    //无数据状态页
    @InjectView(R.id.com_no_data_layout)
    private View com_no_data_layout;

    //网络异常状态页
    @InjectView(R.id.com_net_error_layout)
    private View com_net_error_layout;
    @InjectView(R.id.com_net_error_enum_tv1)
    private TextView com_net_error_enum_tv1;
    @InjectView(R.id.com_net_error_enum_tv2)
    private TextView com_net_error_enum_tv2;
    @InjectView(R.id.com_net_error_rl)
    @EventDelegate(delegateClass = View.OnClickListener.class,
            toEventController = ReviewListQueryFragmentEventControl.class,
            isPassFastClick = true)
    private View com_net_error_rl;

    //加载中状态页
    @InjectView(R.id.com_progressing_layout)
    private View com_progress_layout;

    //核心内容
    @InjectView(R.id.com_list_layout)
    private View com_list_view;

    //PopupWindow的相关参数
    @EventDelegate(delegateClass = View.OnClickListener.class,
            toEventController = ReviewListQueryFragmentEventControl.class,
            isPassFastClick = true)
    private LinearLayout pupupWindowShadow;
    /**
     * Replaced by a new adapter each time a filter tab opens the popup.
     */
    private PopupWindowAdapter popupWindowAdapter;
    private PopupWindow popupWindow;
    private ListView listView;

    //日期格式
    @InjectResource(R.string.com_simple_time_str)
    private String dateStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.biz_review_list_layout, container, false);
    }

    @Override
    public void doViewCreated(View view, Bundle savedInstanceState) {
        // Builds the popup before super.doViewCreated so pupupWindowShadow, which carries an event
        // delegate annotation, is already set when the base method runs.
        initPopupWindow();
        super.doViewCreated(view, savedInstanceState);
        initTitlebar();
        initFliterBar();

        // Inflated with the list as parent but not attached, so its layout params come from the
        // list while the list places it as the pinned section header.
        tqm_txn_list_lv.setPinnedHeaderView(getActivity().getLayoutInflater()
                .inflate(R.layout.vas_purchaseorder_section_layout, tqm_txn_list_lv, false));

        refresh_layout.initView();
    }

    @Override
    protected void doResumeProcess() {
        super.doResumeProcess();
        // Reloads on every resume, so returning from another screen re-runs the query for the
        // current condition.
        queryDeaultStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments toggled with hide/show get no resume, so the reload is repeated here when the
        // fragment becomes visible.
        if (!hidden) {
            queryDeaultStatus();
        }
    }

    /**
     * Picks the starting condition. A non-blank "returnTag" extra on the host activity's intent
     * wins: "待补件" gives WAITING_FOR_APPEND_PAPER at position 1, "已拒绝" gives PARTY_CLOSED at
     * position 4, and any other tag gives an empty condition titled "全部状态". The extra is read from
     * the intent every time, so it is applied again on each resume. Without a tag, the adapter's
     * condition is reused if there is one. Otherwise the default is the append-paper status with
     * isCompoundQueries true.
     */
    public void queryDeaultStatus() {
        // Puts the pull container back at its rest offset before the new load starts.
        refresh_layout.scrollTo(0, 0);
        String returnTag = getActivity().getIntent().getStringExtra("returnTag");
        queryCond = new QueryPartyApplyCond();
        if (StringUtil.isNotBlank(returnTag)) {
            if (returnTag.equals("待补件")) {
                queryCond.setStatus(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER);
                posFliterState = 1;
                fliterBar.setItemTitle("reviewState", "待补件");
            } else if (returnTag.equals("已拒绝")) {
                queryCond.setStatus(PartyApplyStatuses.PARTY_CLOSED);
                posFliterState = 4;
                fliterBar.setItemTitle("reviewState", "已拒绝");
            } else {
                posFliterState = 0;
                fliterBar.setItemTitle("reviewState", "全部状态");
            }
            queryBatchTxn(queryCond, false);
        } else {
            if (adapter != null && adapter.getQueryCond() != null) {
                queryCond = adapter.getQueryCond();
                queryBatchTxn(queryCond, false);
            } else {
                queryCond.setStatus(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER);
                queryCond.setApplyChannel(null);
                posFliterState = 1;
                posFliterStyle = 0;
                fliterBar.setItemTitle("reviewState", "待补件");
                // Only this first-load path passes true, which anchors the progress panel below
                // the title bar instead of the filter bar.
                queryBatchTxn(queryCond, true);
            }

        }
    }

    /**
     * Clears the status and the channel and resets both tab titles and positions to "all". Every
     * other field of queryCond, such as the micro party type, is kept, so this needs queryCond to
     * be non-null.
     */
    public void doCompoundQueries() {
        posFliterState = 0;
        fliterBar.setItemTitle("reviewState", "全部状态");
        posFliterStyle = 0;
        fliterBar.setItemTitle("reviewStyle", "全部渠道");
        queryCond.setStatus(null);
        queryCond.setApplyChannel(null);
        queryBatchTxn(queryCond, false);
    }

    /**
     * Always asks for the first page: offset 0, at most 20 rows. The apply-time bounds are cleared
     * on each call, so a date range never carries over between queries.
     */
    public void queryBatchTxn(QueryPartyApplyCond queryCond, boolean isCompoundQueries) {
        // Pull-down and pull-up are enabled again for every new query, before the callback handles
        // the result.
        refresh_layout.setPullRefreshEnable(true);
        refresh_layout.setPullLoadEnable(true);
        queryCond.setMaxApplyTime(null);
        queryCond.setMinApplyTime(null);
        EventRequest request = generateSubmitRequest(this);
        request.getSubmitData().put("queryPartyApplyCond", queryCond);
        request.getSubmitData().put("firstResult", 0L);
        request.getSubmitData().put("maxResults", 20);
        request.getSubmitData().put("isCompoundQueries", isCompoundQueries);
        // Async pattern: submit returns at once, so the progress panel is shown right after it.
        request.open("/biz/queryReviewList.action", "queryReviewList",
                EventRequest.Pattern.async);
        request.callBack(new QueryPartyApplyFragmentCallbackImpl(this));
        request.submit();
        showProgressView(isCompoundQueries);
    }

    /**
     * Acts only on RESULT_OK for TQM_RESULT_CODE_CONDITION with non-null data; the adapter is
     * destroyed but the field still points to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TqmProvider.TQM_RESULT_CODE_CONDITION) {
                if (data != null) {
                    if (adapter != null) {
                        adapter.destory();
                    }
                }
            }
        }
    }

    private void initTitlebar() {
        titleBar.setTitle("申请进度");
        searchBar.setPreSearchText("金额、订单号、参考号或银行完整卡号");
        searchBar.setDoSearchCallback(this);
        // The two numbered hints on the network-error panel use HTML bold tags, so Html.fromHtml
        // turns them into styled text.
        com_net_error_enum_tv1.setText(Html.fromHtml("<B>1.无线网络：</B>" +
                "打开手机“设置”-“WLAN”，并把“Wi-Fi”开关保持开启状态。"));
        com_net_error_enum_tv2.setText(Html.fromHtml("<B>2.打开网络：</B>" +
                "打开手机“设置”-“移动网络”，并把“移动数据”开关保持开启状态。"));
    }

    /**
     * Flips between search and filter mode based on the current search bar visibility, then resets
     * the time bounds, status and micro party type and sets the status tab back to position 0. The
     * channel filter is left in place.
     */
    @Override
    public void dosearch(String keyword) {
        if (searchBar.getVisibility() == View.VISIBLE) {
            //点击退出搜索框的状态
            setFliterState();
        } else {
            //点击进入搜索框的状态
            setSearchState();
        }

        queryCond.setMaxApplyTime(null);
        queryCond.setMinApplyTime(null);
        queryCond.setStatus(null);
        posFliterState = 0;
        fliterBar.setItemTitle("reviewState", "全部状态");
        queryCond.setMicroPartyType(null);

        queryBatchTxn(queryCond, false);
    }

    //进入搜索状态
    public void setSearchState() {
        // INVISIBLE rather than GONE keeps the filter bar's space, so views placed below it do not
        // move while the search bar covers it.
        fliterBar.setVisibility(View.INVISIBLE);
        searchShadow.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setSearchState();
    }

    //进入筛选状态
    public void setFliterState() {
        fliterBar.setVisibility(View.VISIBLE);
        searchShadow.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);
        searchBar.setPreSearchState();
    }

    public void clearSearchResult() {

    }

    private void initFliterBar() {
        fliterBar.addFliter("reviewState", "全部状态",
                R.color.com_text_3to4_color_selector,
                R.drawable.com_icon_pull_down_img_selector, new ClickListener(fliterBar));
        fliterBar.addFliter("reviewStyle", "全部渠道",
                R.color.com_text_3to4_color_selector,
                R.drawable.com_icon_pull_down_img_selector, new ClickListener(fliterBar));
    }

    /**
     * Routes both filter tabs into the single shared popup.
     */
    private class ClickListener extends TiFliterBar.FliterTabClickListener {

        public ClickListener(TiFliterBar fliterBar) {
            // FliterTabClickListener is an inner class of TiFliterBar, so its constructor has to
            // be called on an enclosing TiFliterBar instance.
            fliterBar.super();
        }

        /**
         * Shows the popup under the filter bar, then builds an adapter for the tab with its saved
         * position. For example, opening "reviewStyle" after channel row 3 was picked builds the
         * adapter with 3. A tag other than the two known ones keeps the previous adapter.
         */
        @Override
        public void selectorCategory(String tag) {
            fliterTag = tag;
            popupWindow.showAsDropDown(fliterBar);
            if (fliterTag.equals("reviewState")) {
                popupWindowAdapter = new PopupWindowAdapter(getActivity(), tag, posFliterState);
            } else if (fliterTag.equals("reviewStyle")) {
                popupWindowAdapter = new PopupWindowAdapter(getActivity(), tag, posFliterStyle);

            }
            listView.setAdapter(popupWindowAdapter);
            popupWindowAdapter.notifyDataSetChanged();
            fliterBar.setSelected(tag);
        }
    }

    private void initPopupWindow() {
        // Inflated with no parent because the view becomes the popup's root content.
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.com_popupwindow, null);
        listView = (ListView) popupView.findViewById(R.id.popupwindow_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                clickPopupWindowItem(position);
            }
        });

        pupupWindowShadow = (LinearLayout) popupView.findViewById(R.id.popupwindow_shadow);
        // Full-screen and focusable, so the popup takes touches and the back key while it is open.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set because PopupWindow needs one for outside touches to
        // dismiss it; the transparent color leaves the shadow layout visible.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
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
     * The popup is always dismissed, even if the row is empty. For a non-empty row, the label is
     * mapped onto the condition. On the channel tab, "展业面签" sets channel code "2" and records the
     * position. Labels not listed clear that field, so "all" rows remove the filter. The tab title
     * then shows the chosen label and page one is reloaded.
     */
    public void clickPopupWindowItem(int position) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (popupWindowAdapter != null) {
            String content = popupWindowAdapter.getItemContent(position);
            if (StringUtil.isNotEmpty(content)) {
                if (fliterTag.equals("reviewState")) {
                    posFliterState = position;
                    if ("已通过".equals(content)) {
                        queryCond.setStatus(PartyApplyStatuses.SETTLE_OPENED);
                    } else if ("已拒绝".equals(content)) {
                        queryCond.setStatus(PartyApplyStatuses.PARTY_CLOSED);
                    } else if ("审核中".equals(content)) {
                        queryCond.setStatus(PartyApplyStatuses.WAITING_FOR_OPEN_SETTLE);
                    } else if ("待补件".equals(content)) {
                        queryCond.setStatus(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER);
                    } else {
                        queryCond.setStatus(null);
                    }
                } else if (fliterTag.equals("reviewStyle")) {
                    posFliterStyle = position;
                    if ("OSS".equals(content)) {
                        queryCond.setApplyChannel("0");
                    } else if ("AGENT".equals(content)) {
                        queryCond.setApplyChannel("1");
                    } else if ("展业面签".equals(content)) {
                        queryCond.setApplyChannel("2");

                    } else if ("展业远程".equals(content)) {
                        queryCond.setApplyChannel("3");
                    } else if ("Agent远程".equals(content)) {
                        queryCond.setApplyChannel("4");
                    } else if ("APOS自助".equals(content)) {
                        queryCond.setApplyChannel("5");
                    } else if ("展业直接进件".equals(content)) {
                        queryCond.setApplyChannel("6");
                    } else {
                        queryCond.setApplyChannel(null);
                    }
                }
                fliterBar.setItemTitle(fliterTag, content);
                queryBatchTxn(queryCond, false);
            }
        }
    }

    /**
     * Each of the four show methods makes one panel visible and hides the other three, so exactly
     * one panel is on screen.
     */
    public void showListView() {
        com_list_view.setVisibility(View.VISIBLE);
        com_progress_layout.setVisibility(View.GONE);
        com_no_data_layout.setVisibility(View.GONE);
        com_net_error_layout.setVisibility(View.GONE);
    }

    public void showProgressView(boolean isCompoundQueries) {
        com_list_view.setVisibility(View.GONE);
        com_no_data_layout.setVisibility(View.GONE);
        com_net_error_layout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) com_progress_layout.getLayoutParams();
        // addRule with the same verb replaces the earlier anchor, so repeated calls just switch
        // the panel between the title bar and the filter bar.
        if (isCompoundQueries) {

            params.addRule(RelativeLayout.BELOW, R.id.com_titlebar);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.com_fliterbar);
        }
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

    public ListView getTqm_txn_list_lv() {
        return tqm_txn_list_lv;
    }

    public boolean isHasQueryCondition() {
        return isHasQueryCondition;
    }

    public void setHasQueryCondition(boolean isHasQueryCondition) {
        this.isHasQueryCondition = isHasQueryCondition;
    }

    public PullToRefreshLayout getRefresh_layout() {
        return refresh_layout;
    }

    public ReviewListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    public String getDateStr() {
        return dateStr;
    }

    /**
     * Back while in search mode returns to filter mode. The method returns true for every key,
     * including non-back keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchShadow.getVisibility() == View.VISIBLE) {
                setFliterState();
            }
        }

        return true;
    }
}
