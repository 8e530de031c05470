/*
 * Shows a dashboard screen with merchant and self-employed entry panels, four transaction-quota
 * amounts and an optional animated questionnaire icon. On each resume, and whenever the fragment
 * is un-hidden, showLimits reads quota strings from the PartyInfo stored under "party" in the app
 * context and formats them into the text views; resume also starts the update check. After the
 * view is created, an async survey query is sent with a QuerySuveryParamsHandler built around this
 * fragment. startMySuvery stores a quest list, keeps the first quest's URL and shows or hides the
 * icon. Opening the questionnaire starts WebActivity with that URL under request code 1037, and a
 * 1038 result acknowledges the first quest and hides the icon.
 */
package me.andpay.ebiz.biz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;

import me.andpay.ac.term.api.ga.quest.Quests;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.WebActivity;
import me.andpay.ebiz.biz.callback.impl.QuerySuveryParamsHandler;
import me.andpay.ebiz.biz.event.DashboardClickEventControl;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.common.activity.EbizFragment;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.ebiz.common.update.EBIZUpdateMananger;
import me.andpay.ebiz.common.util.APOSGifUtil;
import me.andpay.map.service.LocationService;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.EventRequest.Pattern;
import me.andpay.timobileframework.mvc.anno.EventDelegate;
import me.andpay.timobileframework.mvc.anno.EventDelegate.DelegateType;

import roboguice.inject.InjectView;

public class ExpandBusniessFragment extends EbizFragment {

	@Inject
	public LocationService locationService;

	/**
	 * Taps on this panel, the self-employed panel and the questionnaire icon are all routed to
	 * DashboardClickEventControl without a form bean.
	 */
	@InjectView(R.id.biz_dashboard_merchant_layout)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = DelegateType.eventController, toEventController = DashboardClickEventControl.class, isNeedFormBean = false)
	public RelativeLayout merchantLayout;

	@InjectView(R.id.biz_dashboard_selfemployed_layout)
	@EventDelegate(delegateClass = View.OnClickListener.class, type = DelegateType.eventController, toEventController = DashboardClickEventControl.class, isNeedFormBean = false)
	public RelativeLayout selfEmployedLayout;

	@InjectView(R.id.biz_personal_daily_payment_text)
	public TextView personalDailyAmt;

	@InjectView(R.id.biz_personal_max_payment_text)
	public TextView personalMaxAmt;

	@InjectView(R.id.biz_merchant_daily_payment_text)
	public TextView merchantDailyAmt;

	@InjectView(R.id.biz_merchant_max_payment_text)
	public TextView merchantMaxAmt;

	@InjectView(R.id.tam_questionnaire_gif_view)
	@EventDelegate(delegateClass = View.OnClickListener.class,
	type = DelegateType.eventController,
	toEventController = DashboardClickEventControl.class,
	isNeedFormBean = false)
	private SimpleDraweeView simpleDraweeView;

	@Inject
	private EBIZUpdateMananger ebizUpdateMananger;

	@Inject
	public EBIZContext aposContext;
	@Inject
	private SessionManager sessionManager;

	/**
	 * Quest list from the last startMySuvery call; acknowageQuestionnarie reads its first element,
	 * so the list must be non-empty by the time a 1038 result arrives, which holds because the
	 * icon is only visible for a non-empty list.
	 */
	private List<Quests> questsList;

	/**
	 * URL of the first quest, or null when the list was null or empty; onSuveryClicked passes it
	 * to WebActivity unchanged.
	 */
	private String questionnarieUrl = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.biz_dashboard_layout, container, false);
		return view;
	}

	@Override
	public void doViewCreated(View view, Bundle savedInstanceState)
	{
		super.doViewCreated(view, savedInstanceState);

		querySuveryParam();
	}

	@Override
	protected void doResumeProcess()
	{
		super.doResumeProcess();
		// Refreshed on every resume so changes to the stored PartyInfo quotas show up without
		// recreating the view.
		showLimits();

		ebizUpdateMananger.startUpdate(getActivity(), true, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment switched by show and hide gets no resume, so the quotas are also refreshed
		// here when it becomes visible again.
		if (!hidden) {
			showLimits();
		}
	}

	private void showLimits() {
		// Assumes a PartyInfo is stored under "party" and has a non-null config map; otherwise
		// this throws NullPointerException.
		PartyInfo partyInfo = ((PartyInfo)aposContext.getAppContext().getAttribute("party"));
		Map<String, String> extFuncConfigs = partyInfo.getExtFuncConfigs();

		// The per-card and overall monthly quotas for persons and corporations fill the four
		// views; formateAmt passes a missing key through as null.
		EditTextUtil.setEditText(personalDailyAmt, formateAmt(extFuncConfigs.get("personMonthlyTxnAmtQuotaPerCc")));
		EditTextUtil.setEditText(personalMaxAmt, formateAmt(extFuncConfigs.get("personMonthlyTxnAmtQuota")));
		EditTextUtil.setEditText(merchantDailyAmt, formateAmt(extFuncConfigs.get("corpMonthlyTxnAmtQuotaPerCc")));
		EditTextUtil.setEditText(merchantMaxAmt, formateAmt(extFuncConfigs.get("corpMonthlyTxnAmtQuota")));
	}

	/**
	 * Amounts above 10000 lose their last four digits and get the 万 suffix: "50000" becomes "￥5万"
	 * and "12345" becomes "￥1万", while "10000" is not above the limit and becomes "￥10000". The
	 * string must be a plain integer, or Integer.valueOf throws NumberFormatException.
	 */
	private String formateAmt(String amt) {
		if (amt == null) {
			return null;
		}
		
		String rsp = null;
		
		if (Integer.valueOf(amt) > 10000) {
			rsp = amt.substring(0, amt.length() - 4);
			rsp += "万";
		} else {
			rsp = amt;
		}
		
		return "￥" + rsp;
	}
	
	/**
	 * Always reports the key as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	public String genTraceNo(){
		// The session user name followed by the current epoch milliseconds.
		return sessionManager.getSessionContext().getUserName() + System.currentTimeMillis();
		
	}
	
	private void querySuveryParam() {
		// Sent asynchronously; the handler is constructed with this fragment.
		EventRequest request = generateSubmitRequest(this);
		request.open("/scm/suvery.action", "getSuveryParams", Pattern.async);
		request.callBack(new QuerySuveryParamsHandler(this));
		request.submit();
	}
	
	public void startMySuvery(List<Quests> questsList) {
		
		this.questsList = questsList;
		// The URL is taken before the visibility check, so it is reset to null when no quests come
		// back.
		this.questionnarieUrl = getSuveryUrl(questsList);
		if (questsList == null || questsList.size() == 0) {
			simpleDraweeView.setVisibility(View.GONE);
		} else {
			APOSGifUtil.startFrescoGif(simpleDraweeView, R.drawable.tam_questionnaire_gif);
			simpleDraweeView.setVisibility(View.VISIBLE);
		}
	}

	private String getSuveryUrl(List<Quests> questsList)
	{
		if (questsList == null || questsList.size() == 0) {
			return null;
		}
		
		// Only the first quest is used; any further entries are ignored.
		Quests quests = questsList.get(0);
		return quests.getUrl();
	}
	
	public void onSuveryClicked() {
		
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("requestURLParam", questionnarieUrl);
		// Launched for a result with code 1037, which onActivityResult checks.
		startActivityForResult(intent, 1037);
	}
	
	private void acknowageQuestionnarie() {
		EventRequest request = generateSubmitRequest(this);
		request.open("/scm/suvery.action", "submitQuests", Pattern.async);
		// Only the first quest's id is sent, and no callback is attached.
		request.getSubmitData().put("submitQuestsParamsKey", questsList.get(0).getQuestId());
		request.submit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both the request code from onSuveryClicked and result code 1038 must match; any other
		// result leaves the icon visible so the questionnaire can be opened again.
		if (requestCode == 1037 && 1038 == resultCode) {
			acknowageQuestionnarie();
			simpleDraweeView.setVisibility(View.GONE);
		}
	}
}
