/*
 * Steps the user down through region levels. It starts with a level-0 query and then queries the
 * children of each tapped district by its code. Every query is an async SelectCityAction request
 * answered through QueryDistrictAfterProcessHandler, and showRegionList refills sourceDateList in
 * place for the shared adapter. addRegionName builds the display name as levels are chosen.
 * onSelectedCity stores the final district's gbCode and that name under the target chosen by
 * selectCityType, then steps back.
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
import java.util.List;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.action.SelectCityAction;
import me.andpay.ebiz.biz.callback.impl.QueryDistrictAfterProcessHandler;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.SelectCityEventControl;
import me.andpay.ebiz.biz.event.SelectCitySideBarEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.ContextUtil;
import me.andpay.ebiz.cmview.SideBar;
import me.andpay.ebiz.cmview.widget.SortListAdapter;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryDistrictCond;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegateArray;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择城市：先列出省，点省列出其下的市，点市列出区县，选中区县即选定。
 * 选定的城市按 selectCityType 存为商户所在城市（"merchant"）或结算账户开户城市（"bank"），然后返回上一步。
 */
@ContentView(R.layout.biz_select_region_layout)
public class SelectCityActivity extends EbizBaseActivity {

	/**
	 * Item clicks and scrolls on the list are handled by SelectCityEventControl.
	 */
	@EventDelegateArray({
			@EventDelegate(delegateClass = AdapterView.OnItemClickListener.class, isNeedFormBean = false, toEventController = SelectCityEventControl.class, type = EventDelegate.DelegateType.eventController),
			@EventDelegate(delegateClass = AbsListView.OnScrollListener.class, isNeedFormBean = false, toEventController = SelectCityEventControl.class, type = EventDelegate.DelegateType.eventController) })
	@InjectView(R.id.biz_select_region_list)
	public ListView sortListView;

	/**
	 * Side-bar letter touches are handled by SelectCitySideBarEventControl.
	 */
	@EventDelegate(delegateClass = SideBar.OnTouchingLetterChangedListener.class, isNeedFormBean = false, toEventController = SelectCitySideBarEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_select_region_sidrbar)
	public SideBar sideBar;

	@InjectView(R.id.biz_select_region_indicate_layout)
	public LinearLayout indicateLayout;

	@InjectView(R.id.biz_select_region_indicate_text)
	public TextView indicateText;

	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, toEventController = BackPreviousFlowStepEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(R.id.biz_select_region_cancel_btn)
	public Button cancelBtn;

	public SortListAdapter adapter;

	/**
	 * The adapter holds this list object from doCreate on, so it is only ever cleared and
	 * refilled.
	 */
	public List<District> sourceDateList = new ArrayList<District>();

	/**
	 * This is reset to -1 on every new list, so no earlier scroll position carries over between
	 * levels.
	 */
	public int lastFirstVisibleItem = -1;

	/**
	 * 已选的省、市、区县名依次相连；与上一级同名（直辖市）时不重复。
	 */
	private StringBuilder regionName = new StringBuilder();

	/**
	 * This holds the name most recently passed to addRegionName, whether or not it was appended,
	 * and is used only to skip an immediate repeat.
	 */
	private String lastRegionName;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		adapter = new SortListAdapter(this, sourceDateList);
		sortListView.setAdapter(adapter);

		QueryDistrictCond cond = new QueryDistrictCond();
		// Level 0 is the starting query issued when the page opens.
		cond.setLevel(0);
		queryRegion(cond);
	}

	public void queryRegionByParentCode(District district) {
		QueryDistrictCond cond = new QueryDistrictCond();
		// Child levels are looked up by the parent's code, while onSelectedCity stores the
		// district's gbCode.
		cond.setParentCode(district.getCode());
		queryRegion(cond);
	}

	private void queryRegion(QueryDistrictCond cond) {
		EventRequest request = generateSubmitRequest(this);
		request.open(SelectCityAction.DOMAIN_NAME, SelectCityAction.SELECT_CITY, EventRequest.Pattern.async);
		request.getSubmitData().put(SelectCityAction.QUERY_DISTRICT_COND, cond);
		request.callBack(new QueryDistrictAfterProcessHandler(this));
		request.submit();
	}

	/**
	 * 显示查询到的一级地区。
	 */
	public void showRegionList(List<District> districtList) {
		// The list is refilled in place; replacing sourceDateList would leave the adapter showing
		// the old list.
		sourceDateList.clear();
		sourceDateList.addAll(districtList);
		lastFirstVisibleItem = -1;
		adapter.updateListView(sourceDateList);
		// Each level opens scrolled to its first row.
		sortListView.setSelection(0);
	}

	public void addRegionName(District district) {
		// A name equal to the previous one is skipped. For example, "A", "A", "B" gives "AB".
		// regionName is never cleared in this class, so every name passed in accumulates.
		if (!district.getName().equals(lastRegionName)) {
			regionName.append(district.getName());
		}
		lastRegionName = district.getName();
	}

	public void onSelectedCity(District district) {
		ExpandBusinessContext context = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);
		// Only the exact value "bank" targets the settlement account. Any other value, including
		// null, writes the merchant's city.
		if ("bank".equals(context.getSelectCityType())) {
			context.setSettleAccountCityCode(district.getGbCode());
			context.setSettleAccountCityName(regionName.toString());
			ContextUtil.setContextData(context, R.id.biz_select_bank_city_lay);
		} else {
			context.setCityCode(district.getGbCode());
			context.setCityName(regionName.toString());
		}
		// The page returns to the previous flow step right after storing the city, for either
		// target.
		TiFlowControlImpl.instanceControl().previousSetup(this);
	}

	/**
	 * These two methods delegate to the adapter's section mapping for callers outside this class.
	 */
	public int getSectionForPosition(int position) {
		return adapter.getSectionForPosition(position);
	}

	public int getPositionForSection(int section) {
		return adapter.getPositionForSection(section);
	}
}
