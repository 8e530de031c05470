/*
 * Drives the settlement bank account step of a merchant sign-up flow. On each resume it reads the
 * shared ExpandBusinessContext from the flow control and sets the daily-pay and fast-pay bank
 * links. viewLayout then fills five rows (holder, card number, bank, city, branch). Each row is
 * unlocked only when the field before it is non-blank, so the user fills the rows in order. Row
 * state lives in static maps that every instance shares; event controllers read it through
 * isClickable. doCreate must build the row list before enableLayout or disableLayout can find any
 * row.
 */
package me.andpay.ebiz.biz.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.andpay.ac.consts.T0StlAccountParaKeys;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.CityProvider;
import me.andpay.ebiz.biz.event.BackPreviousPageEventControl;
import me.andpay.ebiz.biz.event.SelectAccountEventControl;
import me.andpay.ebiz.biz.event.SelectAccountScanControl;
import me.andpay.ebiz.biz.event.ShowDailyPayBanksEventControl;
import me.andpay.ebiz.biz.event.ShowFastPayBanksEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoInfoModel;
import me.andpay.ebiz.biz.util.BankIconUtil;
import me.andpay.ebiz.biz.util.DensityUtil;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.util.ItemConvertUtil;
import me.andpay.ebiz.dao.CardInfoDao;
import me.andpay.ebiz.dao.DistrictDao;
import me.andpay.ebiz.dao.InstitutionDao;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.TiFlowCallback;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.biz_select_bank_account_layout)
public class SelectAccountActivity extends EbizBaseActivity implements
		TiFlowCallback {

	/**
	 * Preview height in dp; getViewResize converts it to pixels to limit the decoded invitation
	 * photo.
	 */
	private static final int IMAGE_HEIGHT_DP = 181;

	public static boolean isShowSupportFastBankText = false;

	/**
	 * Maps each row layout id to {label id, value id}. Index 0 is recoloured by enableLayout and
	 * disableLayout, and index 1 by onLockLnerrableField. Its key set also fixes which layouts
	 * doCreate collects.
	 */
	private static final Map<Integer, Integer[]> textViewMap = new HashMap<Integer, Integer[]>();

	static {
		textViewMap.put(R.id.biz_select_account_name_lay, new Integer[]{R.id.biz_select_account_name_label, R.id.biz_select_account_name_text});
		textViewMap.put(R.id.biz_select_account_number_lay, new Integer[]{R.id.biz_select_account_number_label, R.id.biz_select_account_number_text});
		textViewMap.put(R.id.biz_select_bank_name_lay, new Integer[]{R.id.biz_select_bank_name_label, R.id.biz_select_bank_name_text});
		textViewMap.put(R.id.biz_select_bank_city_lay, new Integer[]{R.id.biz_select_bank_city_label, R.id.biz_select_bank_city_text});
		textViewMap.put(R.id.biz_select_bank_branch_lay, new Integer[]{R.id.biz_select_bank_branch_label, R.id.biz_select_bank_branch_text});
	}

	/**
	 * Maps each row to its trailing indicator image. For the card-number row that image is the
	 * scan button rather than an arrow.
	 */
	private static final Map<Integer, Integer> imageViewMap = new HashMap<Integer, Integer>();

	static {
		imageViewMap.put(R.id.biz_select_account_name_lay, R.id.biz_select_account_name_into_img);
		imageViewMap.put(R.id.biz_select_account_number_lay, R.id.biz_select_account_number_scan_bank);
		imageViewMap.put(R.id.biz_select_bank_name_lay, R.id.biz_select_bank_name_into_img);
		imageViewMap.put(R.id.biz_select_bank_city_lay, R.id.biz_select_bank_city_into_img);
		imageViewMap.put(R.id.biz_select_bank_branch_lay, R.id.biz_select_bank_branch_into_img);
	}
	
	
	/**
	 * Static, so all instances share it and values set on an earlier visit stay until rewritten.
	 * Rows start false; the back, register image, next and scan controls start true. enableLayout,
	 * disableLayout and viewLayout rewrite the row entries.
	 */
	private static final Map<Integer, Boolean> clickableMap = new HashMap<Integer, Boolean>();

	static {
		clickableMap.put(R.id.biz_select_account_name_lay, false);
		clickableMap.put(R.id.biz_select_account_number_lay, false);
		clickableMap.put(R.id.biz_select_bank_name_lay, false);
		clickableMap.put(R.id.biz_select_bank_city_lay, false);
		clickableMap.put(R.id.biz_select_bank_branch_lay, false);
		clickableMap.put(R.id.biz_select_account_back_img, true);
		clickableMap.put(R.id.biz_register_account_image, true);
		clickableMap.put(R.id.biz_select_account_next_step_btn, true);
		clickableMap.put(R.id.biz_select_account_number_scan_bank, true);
	}

	/***
	 * 账户名称
	 */
	@InjectView(value=R.id.biz_select_account_name_text)
	public TextView accountNameTextView;

	/**
	 * Value view of the branch row; viewLayout fills it from the settle account bank name.
	 */
	@InjectView(R.id.biz_select_bank_branch_text)
	public TextView branchTextView;

	/***
	 * 选择账户名称
	 */
	@InjectView(value=R.id.biz_select_account_name_lay)
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public RelativeLayout selectAccountLayout;

	/***
	 * 账户卡号
	 */
	@InjectView(value=R.id.biz_select_account_number_text)
	@EventDelegate(
			delegate = "addTextChangedListener",
			delegateClass = TextWatcher.class,
			toEventController = SelectAccountScanControl.class,
			type = EventDelegate.DelegateType.eventController,
			isNeedFormBean = false)
	public TextView accountNumberTextView;
	
	/***
	 * 输入卡号
	 */
	@InjectView(value=R.id.biz_select_account_number_lay)
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public RelativeLayout inputCardNoLayout;

	/***
	 * 扫描银行卡号
	 */
	@InjectView(value=R.id.biz_select_account_number_scan_bank)
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public ImageView scanBank;

	@InjectView(R.id.biz_support_daily_pay_hint_text)
	public TextView supportT0HintText;

	@InjectView(value=R.id.biz_select_bank_name_text)
	public TextView bankNameTextView;

	/***
	 * 搜索银行名称
	 */
	@InjectView(value=R.id.biz_select_bank_name_lay)
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public RelativeLayout selectBankLayout;

	@InjectView(value=R.id.biz_select_bank_city_text)
	public TextView cityTextView;

	/***
	 * 搜索市区
	 */
	@InjectView(value=R.id.biz_select_bank_city_lay)
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public RelativeLayout selectCityLayout;

	/**
	 * Shown only when BankIconUtil resolves an icon for the primary bank name.
	 */
	@InjectView(R.id.biz_select_bank_icon)
	public ImageView bankIconView;

	/**
	 * onResumeProcess sets its visibility, and only one of this and the daily-pay link is ever
	 * shown.
	 */
	@InjectView(R.id.biz_support_fast_pay_banks_text)
	@EventDelegate(
			toEventController = ShowFastPayBanksEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public TextView supportFastBanksText;

	@InjectView(R.id.biz_support_daily_pay_banks_text)
	@EventDelegate(
			toEventController = ShowDailyPayBanksEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public TextView supportT0BanksText;

	/**
	 * Bound to the branch row's label view, not its value view; the branch value is in
	 * branchTextView.
	 */
	@InjectView(value=R.id.biz_select_bank_branch_label)
	public TextView bankBranchNameTextView;

	/***
	 * 选择银行支行
	 */
	@InjectView(value=R.id.biz_select_bank_branch_lay)
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	public RelativeLayout searchBranchLayout;

	/**
	 * Its wording depends on whether the micro party type is "0".
	 */
	@InjectView(value=R.id.biz_select_account_notice_text)
	public TextView noticeTextView;

	/**
	 * viewLayout enables it only when a branch name is set; onLockLnerrableField enables it
	 * regardless.
	 */
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	@InjectView(value = R.id.biz_select_account_next_step_btn)
	public Button nextBtn;

	@EventDelegate(
			toEventController = BackPreviousPageEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	@InjectView(value = R.id.biz_select_account_back_img)
	public ImageView backImage;

	/**
	 * Source of the app-level attributes "t0_stl_open_paras" and "fast_stl_open_paras" read by the
	 * check methods.
	 */
	@Inject
	private EBIZContext aposContext;

	/**
	 * Used by getCityName to turn a city code into a full city name.
	 */
	@Inject
	private DistrictDao districtDao;

	@Inject
	private InstitutionDao institutionDao;

	@Inject
	private CardInfoDao cardInfoDao;

	/**
	 * Supplies the upload base URL used to build attachment image URLs.
	 */
	@Inject
	private TiRpcClient tiRpcClient;

	/**
	 * Reloaded from the flow on every onResumeProcess. It is null before the first resume, so
	 * viewLayout and the check methods rely on being called after that.
	 */
	ExpandBusinessContext expandBusinessContext;

	/**
	 * Every row layout that is a key of textViewMap, collected once in doCreate; enableLayout and
	 * disableLayout search only this list.
	 */
	private List<RelativeLayout> layouts;

	/**
	 * Invitation photo view; viewLayout hides it when the flow is not an invitation.
	 */
	@EventDelegate(
			toEventController = SelectAccountEventControl.class,
			type = EventDelegate.DelegateType.eventController,
			delegateClass = View.OnClickListener.class,
			isNeedFormBean = false)
	@InjectView(value = R.id.biz_register_account_image)
	private SimpleDraweeView simpleDraweeView;

	/**
	 * Not cleared between calls, so a URL found on an earlier resume stays in use if no attachment
	 * matches later.
	 */
	private String netImageUrl;

	@Override
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		layouts = new ArrayList<RelativeLayout>();

		// HashMap key order is unspecified. That is harmless here because rows are later matched
		// by id, not by position.
		Object[] idsArray = textViewMap.keySet().toArray();

		for (Object id : idsArray) {
			// Each key must name a RelativeLayout in this content view, or the cast fails.
			layouts.add((RelativeLayout) findViewById(Integer.class.cast(id)));
		}

	}

	/**
	 * Keys are context property names for the five rows; onLockLnerrableField walks these entries
	 * to lock or highlight each row.
	 */
	@Override
	protected void initFieldsMap(){
		fieldsMap.put("settleAccountHolder", selectAccountLayout);
		fieldsMap.put("settleAccountNo", inputCardNoLayout);
		fieldsMap.put("settleAccountBankHead", selectBankLayout);
		fieldsMap.put("settleAccountCityCode", selectCityLayout);
		fieldsMap.put("settleAccountBankName", searchBranchLayout);
	}

	/**
	 * A locked field is disabled with its label kept at the normal colour, and its value is greyed
	 * to common_text_7. An unlocked field gets a red border instead. Next is enabled afterwards in
	 * every case.
	 */
	@Override
	protected void onLockLnerrableField(){
		Set<String> keys = fieldsMap.keySet();
		for(String key : keys){
			RelativeLayout layout = (RelativeLayout) fieldsMap.get(key);
			if(needLock(key)){
				int layoutId = layout.getId();

				disableLayout(layoutId, true);
				
				// Every fieldsMap row is a textViewMap key, so views is non-null and views[1] is
				// the row's value view.
				Integer[] views = textViewMap.get(layoutId);
				
				TextView view = (TextView)layout.findViewById(views[1]);
				
				view.setTextColor(getResources().getColor(R.color.common_text_7));
				
			}else{
				layout.setBackgroundResource(R.drawable.com_red_border_shape);
			}
		}
		
		nextBtn.setEnabled(true);
	}
	
	/**
	 * The order of steps is the unlock chain: holder → number, number → bank, bank name → city,
	 * city code → branch, branch name → next. Example: holder set and number blank enables the
	 * number row, but disables the bank row with a grey label and hidden arrow.
	 */
	public void viewLayout(){

		if (expandBusinessContext.isInvitation()) {
			showImageView(expandBusinessContext);
		} else {
			simpleDraweeView.setVisibility(View.GONE);
		}

		nextBtn.setText("提交");

		// Type "0" gets the own-account notice; any other type gets the own-or-corporate-account
		// notice.
		if(expandBusinessContext.getMicroPartyType().equals("0")){
			noticeTextView.setText("为了保证资金安全，\n需要使用本人的银行账户。");
		}else{
			noticeTextView.setText("为了保证资金安全，\n需要使用本人银行账户或对公账户。");
		}

		// The holder row is enabled first so the daily-settlement branch below can then hide its
		// arrow and mark it unclickable; the reverse order would undo that.
		this.enableLayout(R.id.biz_select_account_name_lay);

		// 日结时，户名使用本人姓名
		if (expandBusinessContext.isT0SettleFlag()) {
			// Writes the person's name into the shared context before it is displayed, so later
			// steps see it as the holder.
			expandBusinessContext.setSettleAccountHolder(expandBusinessContext.getPersonName());
		}

		EditTextUtil.setEditText(accountNameTextView, expandBusinessContext.getSettleAccountHolder());
		//类型为"0"时，不显示户名选择图标
		if("0".equals(expandBusinessContext.getMicroPartyType())){
			ImageView selectBankImageView = (ImageView) selectAccountLayout.findViewById(imageViewMap.get(R.id.biz_select_account_name_lay));
			selectBankImageView.setVisibility(View.GONE);
		}else {
			if (expandBusinessContext.isT0SettleFlag()) {
				//户名不可选择
				ImageView selectAccountImageView = (ImageView) selectAccountLayout.findViewById(imageViewMap.get(R.id.biz_select_account_name_lay));
				selectAccountImageView.setVisibility(View.GONE);
				clickableMap.put(R.id.biz_select_account_name_lay, false);
			}
		}

		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountHolder())) {
			this.enableLayout(R.id.biz_select_account_number_lay);
		} else {
			this.disableLayout(R.id.biz_select_account_number_lay, false);
		}

		// Displays the source card number, while the bank row's unlock test below checks
		// getSettleAccountNo.
		EditTextUtil.setEditText(accountNumberTextView, expandBusinessContext.getSettleAccountNoSource());

		//银行名称
		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountNo())) {
			this.enableLayout(R.id.biz_select_bank_name_lay);
		} else {
			this.disableLayout(R.id.biz_select_bank_name_lay, false);
		}
		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountPrimaryBankName())) {
			// BankIconUtil returns -1 when it has no icon for the name, which hides the icon view.
			if(BankIconUtil.getIconFromName(expandBusinessContext.getSettleAccountPrimaryBankName())!=-1) {
				bankIconView.setVisibility(View.VISIBLE);
				bankIconView.setImageResource(BankIconUtil.getIconFromName(expandBusinessContext.getSettleAccountPrimaryBankName()));
			}else{
				bankIconView.setVisibility(View.GONE);
			}
			// When the bank name came from parsing the card, the bank row is set unclickable and
			// its arrow is hidden. The city row is enabled after this either way.
			if(expandBusinessContext.isBankNameParse()) {
				//选择银行对话框不可点击
				clickableMap.put(R.id.biz_select_bank_name_lay,false);
				EditTextUtil.setEditText(bankNameTextView, expandBusinessContext.getSettleAccountPrimaryBankName());
				ImageView selectBankImageView = (ImageView) selectBankLayout.findViewById(imageViewMap.get(R.id.biz_select_bank_name_lay));
				selectBankImageView.setVisibility(View.GONE);
			}
			this.enableLayout(R.id.biz_select_bank_city_lay);
		} else {
			bankIconView.setVisibility(View.GONE);
			bankNameTextView.setText("");
			this.disableLayout(R.id.biz_select_bank_city_lay, false);
		}

		//银行分行
		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountCityCode())) {
			this.enableLayout(R.id.biz_select_bank_branch_lay);
		} else {
			this.disableLayout(R.id.biz_select_bank_branch_lay, false);
		}

		// getCityName prefers a stored city name and falls back to a lookup by code.
		EditTextUtil.setEditText(cityTextView, getCityName());


		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountPrimaryBankName())) {
			this.enableLayout(R.id.biz_select_bank_city_lay);
		} else {
			this.disableLayout(R.id.biz_select_bank_city_lay, false);
		}
		// Runs in every case, so the blank case leaves the bank name empty, as does the earlier
		// setText("").
		EditTextUtil.setEditText(bankNameTextView, expandBusinessContext.getSettleAccountPrimaryBankName());



		// The branch name is the last field; submission stays disabled until it is set.
		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountBankName())) {
			nextBtn.setEnabled(true);
		} else {
			nextBtn.setEnabled(false);
		}
		EditTextUtil.setEditText(branchTextView, expandBusinessContext.getSettleAccountBankName());
	}

	/**
	 * Order of choice: the context's city name if non-blank, else the full name looked up from a
	 * non-blank city code, else "".
	 */
	private String getCityName() {

		String cityName;
		if (StringUtil.isNotBlank(expandBusinessContext.getSettleAccountCityName())) {
			cityName =  expandBusinessContext.getSettleAccountCityName();
		} else {
			String cityCode = expandBusinessContext
					.getSettleAccountCityCode();
			if (StringUtil.isNotBlank(cityCode)) {
				cityName = CityProvider.getFullCityNameFromCode(districtDao,
						cityCode);
			} else {
				cityName = "";
			}

		}

		return cityName;
	}

	/**
	 * Only ids of collected rows match. Any other id, such as the back image, leaves the maps
	 * untouched. A match sets the row clickable, gives the label common_text_3 and shows the
	 * indicator.
	 */
	public void enableLayout(int layoutId) {
		for (RelativeLayout layout : this.layouts) {
			if (layout.getId() == layoutId) {
				clickableMap.put(layoutId, true);
				Integer[] views = textViewMap.get(layoutId);
				TextView labelView = (TextView) layout.findViewById(views[0]);
				labelView.setTextColor(getResources().getColor(R.color.common_text_3));

				ImageView selectBankImageView = (ImageView) layout.findViewById(imageViewMap.get(layoutId));
				selectBankImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * displayLabel true keeps the enabled label colour, as for locked prefilled fields. False
	 * greys the label to common_text_2 for rows still waiting on earlier input. The indicator is
	 * hidden either way.
	 */
	public void disableLayout(int layoutId, boolean displayLabel) {
		for (RelativeLayout layout : this.layouts) {
			if (layout.getId() == layoutId) {
				clickableMap.put(layoutId, false);
				Integer[] views = textViewMap.get(layoutId);
				TextView labelView = (TextView) layout.findViewById(views[0]);
				if(displayLabel) {
					labelView.setTextColor(getResources().getColor(R.color.common_text_3));
				}else{
					labelView.setTextColor(getResources().getColor(R.color.common_text_2));
				}

				ImageView selectBankImageView = (ImageView) layout.findViewById(imageViewMap.get(layoutId));
				selectBankImageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ids never put in clickableMap count as not clickable.
	 */
	public boolean isClickable(int layoutId){
		if(!clickableMap.containsKey(layoutId)){
			return false;
		}
		return clickableMap.get(layoutId).booleanValue();
	}

	/**
	 * Runs on every resume, so returning from bank, city or branch pickers redraws the form from
	 * the updated context.
	 */
	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();

		expandBusinessContext = TiFlowControlImpl.instanceControl()
				.getFlowContextData(ExpandBusinessContext.class);

		if (expandBusinessContext != null) {
			// Daily-pay flag plus a met open condition shows only the daily-pay link. Otherwise
			// the fast-pay link appears only when showFastFlag is set, and the daily-pay link
			// stays hidden.
			if(expandBusinessContext.isT0SettleFlag() && checkOpenT0Condition()){
				supportT0BanksText.setVisibility(View.VISIBLE);
				supportFastBanksText.setVisibility(View.GONE);
			}else {
				supportT0BanksText.setVisibility(View.GONE);
				if(expandBusinessContext.isShowFastFlag()) {
					supportFastBanksText.setVisibility(View.VISIBLE);
				}else{
					supportFastBanksText.setVisibility(View.GONE);
					supportT0BanksText.setVisibility(View.GONE);
				}
			}
			viewLayout();
		}
	}


	/**
	 * Checked only for new entries, or for edits that already have an issuer id. A
	 * SUPPORT_ACCT_TYPES of "0" allows only non-corporate accounts; any other non-blank value
	 * allows only corporate ones. Missing parameters or a blank type give false. Example: editing
	 * with a blank issuer id returns false without reading the parameters.
	 */
	public boolean checkOpenT0Condition(){
		boolean condition = false;
		//新增时，或已有发卡行时才判断
		if(!expandBusinessContext.isModify() || !StringUtil.isBlank(expandBusinessContext.getSettleCardIssuerId())) {
			T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) aposContext.getAppContext().getAttribute("t0_stl_open_paras");
			if(t0StlOpenParas != null) {
				String acctTypes = (String) t0StlOpenParas.getStlAccountParas().get(T0StlAccountParaKeys.SUPPORT_ACCT_TYPES);
				if (!StringUtil.isBlank(acctTypes)) {
					if (acctTypes.equals("0")) {
						if (!expandBusinessContext.isSettleAccountCorpFlag()) {
							condition = true;
						}
					} else {
						if (expandBusinessContext.isSettleAccountCorpFlag()) {
							condition = true;
						}
					}
				}
			}
		}

		return condition;
	}



	/**
	 * Takes the first four characters of the issuer id and tests them as a substring of the
	 * configured issuer string. A null issuer id gives false.
	 */
	public boolean checkSupportT0(){
		boolean supportT0 = false;

		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		String t0Bankers = (String) t0StlOpenParas.getStlAccountParas().get(T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS);
		if(expandBusinessContext.getSettleCardIssuerId() != null) {
			String bankerCode = expandBusinessContext.getSettleCardIssuerId().substring(0, 4);
			supportT0 = t0Bankers.contains(bankerCode);
		}
		return supportT0;
	}


	/**
	 * Corporate accounts read the "fast_stl_open_paras" entry of the fast parameter map, and
	 * personal accounts read "fast_issuerId_stl_open_paras". Then the issuer id's four-character
	 * prefix is matched as a substring, as in checkSupportT0.
	 */
	public boolean checkSupportFast(){
		boolean suppportFast = false;

		T0StlOpenParas t0StlOpenParas = (T0StlOpenParas) aposContext.getAppContext().getAttribute("t0_stl_open_paras");
		Map<String, String> fastStlOpenParas = (Map<String, String>) aposContext.getAppContext().getAttribute("fast_stl_open_paras");

		String bankers = null;
		if(expandBusinessContext.isSettleAccountCorpFlag()){
			bankers = fastStlOpenParas.get("fast_stl_open_paras");
		}else{
			bankers = fastStlOpenParas.get("fast_issuerId_stl_open_paras");
		}

		expandBusinessContext.getSettleCardIssuerId();
		if(expandBusinessContext.getSettleCardIssuerId() != null) {
			String bankerCode = expandBusinessContext.getSettleCardIssuerId().substring(0, 4);
			suppportFast = bankers.contains(bankerCode);
		}
		return suppportFast;
	}


	/**
	 * Flow callback required by TiFlowCallback; this screen does nothing with it.
	 */
	@Override
	public void callback(String arg0) {
	}

	/**
	 * Scans the attachments for type "10" and takes the first URL built for each match, so the
	 * last match wins. Only a non-blank URL starts a load.
	 */
	private void showImageView(ExpandBusinessContext expandBusinessContext) {
		List<MicroAttachmentItem> microAttachmentItems = expandBusinessContext.getMicroAttachmentItems();
		for(MicroAttachmentItem microAttachmentItem : microAttachmentItems) {

			if (microAttachmentItem.getMicroAttachmentType().equals("10")) {
				netImageUrl = (String) ItemConvertUtil.getFileItemsUrl(tiRpcClient.getUploadUrl(),
						microAttachmentItem.getIdUnderType(), microAttachmentItem.getAttachmentType()).get(0);
			}
		}

		if (StringUtil.isNotBlank(netImageUrl)) {
			// Fresco request: EXIF auto-rotate on, local thumbnail previews allowed, full fetch
			// permitted, and decoding capped at getViewResize.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(netImageUrl))
					.setAutoRotateEnabled(true)
					.setLocalThumbnailPreviewsEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setResizeOptions(getViewResize())
					.build();

			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setImageRequest(imageRequest)
					.setOldController(simpleDraweeView.getController())
					.build();

			simpleDraweeView.setController(draweeController);
		}
	}

	/**
	 * Screen width in pixels by IMAGE_HEIGHT_DP converted to pixels; Fresco uses it as the resize
	 * target.
	 */
	private ResizeOptions getViewResize() {
		int width = DensityUtil.getDisplayWidth(this);
		int height = DensityUtil.dip2px(this, IMAGE_HEIGHT_DP);
		return new ResizeOptions(width, height);
	}

	/**
	 * Serialises the type "10" photos to JSON, opens them from position 0 with this class name as
	 * style, and moves the flow along the "success6" transition. The zero transition arguments
	 * turn off the activity animation.
	 */
	public void showDetailImage(ExpandBusinessContext expandBusinessContext) {
		List<CredentialPhotoInfoModel> credentialPhotoInfoModelList = getCredentialPhotoInfoList(expandBusinessContext);
		String param = JacksonSerializer.newPrettySerializer().serializeAsString(credentialPhotoInfoModelList);
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("images", param);
		dataMap.put("position", "0");
		dataMap.put("style", SelectAccountActivity.class.getName());
		TiFlowControlImpl.instanceControl().nextSetup(this, "success6", dataMap);
		overridePendingTransition(0, 0);
	}

	/**
	 * Builds one photo model per type "10" attachment. Each model pairs the attachment and its
	 * first built URL with the fixed caption text.
	 */
	private List<CredentialPhotoInfoModel> getCredentialPhotoInfoList(ExpandBusinessContext expandBusinessContext) {
		List<CredentialPhotoInfoModel> credentialPhotoInfoModelList = new ArrayList<>();
		List<MicroAttachmentItem> items = expandBusinessContext.getMicroAttachmentItems();
		for (MicroAttachmentItem microAttachmentItem : items) {

			if (microAttachmentItem.getMicroAttachmentType().equals("10")) {
				String netImageUrl = (String) ItemConvertUtil.getFileItemsUrl(tiRpcClient.getUploadUrl(),
						microAttachmentItem.getIdUnderType(), microAttachmentItem.getAttachmentType()).get(0);
				CredentialPhotoInfoModel credentialPhotoInfoModel = new CredentialPhotoInfoModel(microAttachmentItem.getMicroAttachmentType(), "借记卡正面照(收款)", microAttachmentItem, netImageUrl);
				credentialPhotoInfoModelList.add(credentialPhotoInfoModel);
			}
		}
		return credentialPhotoInfoModelList;
	}
}
