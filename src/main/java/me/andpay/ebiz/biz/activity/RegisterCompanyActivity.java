/*
 * Android flow step that collects a merchant's company name, business licence number, city,
 * address and merchant name, and keeps them in the shared ExpandBusinessContext held by the flow
 * control singleton. When the flow is not modifying an existing record, is not an invitation, and
 * has no city yet, it locates the device. It then fills the address and resolves the city through
 * the district table. If that fails, it falls back to map geocoding and then to a server geocode
 * action. Each resume refills the views from the context, and saveData writes the typed values
 * back. The address is changed through a search screen whose result returns under request code
 * 10000.
 */
package me.andpay.ebiz.biz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.CityProvider;
import me.andpay.ebiz.biz.callback.impl.GeocodeSearchCallbackImpl;
import me.andpay.ebiz.biz.event.BackPreviousFlowStepEventControl;
import me.andpay.ebiz.biz.event.IdentityCardSegmentEventControl;
import me.andpay.ebiz.biz.event.RegisterCompanyEventControl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoInfoModel;
import me.andpay.ebiz.biz.util.DensityUtil;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.cmview.CommonDialog;
import me.andpay.ebiz.cmview.ToastTools;
import me.andpay.ebiz.common.activity.EbizBaseActivity;
import me.andpay.ebiz.common.callback.impl.GeocodeCallbackImpl;
import me.andpay.ebiz.common.util.ItemConvertUtil;
import me.andpay.ebiz.dao.DistrictDao;
import me.andpay.ebiz.dao.model.District;
import me.andpay.ebiz.dao.model.QueryDistrictCond;
import me.andpay.map.activity.AndpayAddressSearchActivity;
import me.andpay.map.callback.GeocodeSearchCallback;
import me.andpay.map.callback.LocationCallback;
import me.andpay.map.model.AndpayAddress;
import me.andpay.map.model.TiLocation;
import me.andpay.map.service.GeoCoderSearchService;
import me.andpay.map.service.LocationService;
import me.andpay.mobile.baseui.TiCleanableEditText;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.flow.TiFlowCallback;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRpcClient;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.anno.EventDelegate;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@SuppressWarnings("deprecation")
@ContentView(value = R.layout.biz_register_company_info_layout)
public class RegisterCompanyActivity extends EbizBaseActivity implements TiFlowCallback,
		GeocodeSearchCallback, LocationCallback {
	/**
	 * Shows the resolved city name, but fieldsMap registers it under the key "cityCode".
	 * enableNextSetpButton treats it as filled once its text is non-empty.
	 */
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = RegisterCompanyEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(value = R.id.biz_register_company_city_text)
	public TextView cityTextView;
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = RegisterCompanyEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(value = R.id.biz_register_company_name_edit)
	public TiCleanableEditText companyNameEdit;
	/**
	 * Unlike the other text fields, licence text changes go to IdentityCardSegmentEventControl
	 * rather than RegisterCompanyEventControl.
	 */
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = IdentityCardSegmentEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(value = R.id.biz_register_company_license_edit)
	public TiCleanableEditText licenseEdit;
	/**
	 * A plain TextView rather than an editable field. Its text comes from the location fix, the
	 * address search result or the context, and locate() clears it.
	 */
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = RegisterCompanyEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(value = R.id.biz_register_company_address_edit)
	public TextView addressEdit;
	@EventDelegate(delegate = "addTextChangedListener", delegateClass = TextWatcher.class, isNeedFormBean = false, toEventController = RegisterCompanyEventControl.class, type = EventDelegate.DelegateType.eventController)
	@InjectView(value = R.id.biz_set_merchant_name_text)
	public TiCleanableEditText merchantEdit;

	@EventDelegate(delegateClass = View.OnTouchListener.class, isNeedFormBean = false, type = EventDelegate.DelegateType.eventController, toEventController = RegisterCompanyEventControl.class)
	@InjectView(value = R.id.biz_register_company_city_lay)
	public RelativeLayout selectCityLayout;

	/**
	 * Clicks are forwarded with fast-click filtering. onLockLnerrableField makes this layout
	 * non-clickable when the address is locked.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isPassFastClick = true, type = EventDelegate.DelegateType.eventController, toEventController = RegisterCompanyEventControl.class)
	@InjectView(value = R.id.biz_register_company_address_lay)
	public RelativeLayout addressLayout;

	@InjectView(value = R.id.biz_register_company_merchant_lay)
	public RelativeLayout merchantLayout;

	@InjectView(value = R.id.biz_select_company_city_img)
	public ImageView selectCityImage;

	/**
	 * Goes back one flow step through BackPreviousFlowStepEventControl.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isNeedFormBean = false, type = EventDelegate.DelegateType.eventController, toEventController = BackPreviousFlowStepEventControl.class)
	@InjectView(value = R.id.biz_register_company_back_img)
	public ImageView backImage;

	/**
	 * This class only ever enables the button, when enableNextSetpButton passes after fillView or
	 * after field locking.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, isPassFastClick = true, type = EventDelegate.DelegateType.eventController, toEventController = RegisterCompanyEventControl.class)
	@InjectView(value = R.id.biz_register_company_next_step_btn)
	public Button nextBtn;

	public String cityNo;
	@InjectView(value = R.id.biz_register_company_address_notice_text)
	public TextView addressNoticeText;

	@InjectView(value = R.id.biz_set_merchant_name_notice_text)
	public TextView noticeText;

	@InjectView(value = R.id.biz_select_company_address_img)
	public ImageView selectAddressImage;

	public boolean isNxetStep = false;

	/**
	 * Shared progress dialog, replaced by each locate or address-parse run. It is set
	 * non-cancelable, so it closes only through cancel() in the timer or the location callbacks.
	 */
	public CommonDialog dialog;

	@Inject
	private DistrictDao districtDao;

	@Inject
	private LocationService locationService;

	@Inject
	private GeoCoderSearchService geoCoderSearchService;

	/**
	 * Latest fix from initLocation or a successful forward geocode. getPoiSearchCity uses its city
	 * when the context has no matching POI city.
	 */
	public TiLocation lastLocation;

	/**
	 * Gates selectAddress. onResumeProcess sets it to true, and locking either the city field or
	 * the address field sets it to false.
	 */
	public boolean cityCilckable;

	@Inject
	private TiRpcClient tiRpcClient;

	/**
	 * Kept across calls, so it holds the URL of the last attachment of type "02" that was found.
	 */
	private String netImageUrl;

	/**
	 * Height in dp of the licence preview. It is converted to pixels for the decode resize target.
	 */
	private static final int IMAGE_HEIGHT_DP = 181;

	@InjectView(value = R.id.biz_register_company_address_location_layout)
	@EventDelegate(delegateClass = View.OnClickListener.class, toEventController = RegisterCompanyEventControl.class)
	public LinearLayout biz_register_company_address_location_layout;

	/**
	 * Tapping the licence preview is forwarded to RegisterCompanyEventControl.
	 */
	@EventDelegate(delegateClass = View.OnClickListener.class, toEventController = RegisterCompanyEventControl.class)
	@InjectView(R.id.biz_register_company_image)
	private SimpleDraweeView simpleDraweeView;

	/**
	 * Picks one of three paths from the context. A modify flow or an invitation hides the location
	 * layout. Otherwise the layout is shown, and location plus the address focus listener start
	 * only when both the city name and city code are blank.
	 */
	public void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		// 重新修改 不进行定位

		if (!context.isModify()) {

			if (!context.isInvitation()) {
				if (StringUtil.isBlank(context.getCityName())
						&& StringUtil.isBlank(context.getCityCode())) {
					// 定位
					initData();
					// 设置监听
					setListener();
					// The dialog blocks the user and is cancelled after 1000 ms by the posted
					// Runnable, even if no fix has arrived yet. locationSuccess and locationFailed
					// cancel it too.
					dialog = new CommonDialog(this, "正在定位中...");
					dialog.setCancelable(false);
					dialog.show();
					new Handler().postDelayed(new Runnable() {

						public void run() {
							if (dialog != null) {
								dialog.cancel();
							}
						}

					}, 1000);

				}

				biz_register_company_address_location_layout
						.setVisibility(View.VISIBLE);
			} else {
				biz_register_company_address_location_layout
						.setVisibility(View.GONE);
			}
		} else {

			// 修改隐藏
			biz_register_company_address_location_layout
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the cached fix if there is one. It still requests a new fix when either coordinate is
	 * exactly 0; for example, a cached latitude of 0 is shown first and then replaced, because
	 * locate() resets the city and address views.
	 */
	public void initData() {
		if (locationService.hasLocation()) {
			TiLocation location = locationService.getLocation();
			initLocation(location);

			if (location.getSpecLatitude() == 0
					|| location.getSpecLongitude() == 0) {
				locate();
			}
		} else {
			locate();
		}
	}

	/**
	 * Passes this activity as both Context and callback. The city and address views are disabled
	 * until a location callback re-enables the city view.
	 */
	private void locate() {

		locationService.requestLocation(this, this);

		this.cityTextView.setText("正在定位中...");
		this.cityTextView.setTextColor(getResources().getColor(
				R.color.common_text_7));
		this.cityTextView.setEnabled(false);
		this.addressEdit.setEnabled(false);
		this.addressEdit.setText("");

	}

	/**
	 * Records the fix and seeds the context coordinates with coordinate type "1". This happens
	 * only while the context latitude is still null, so coordinates already set from the address
	 * search are kept.
	 */
	private void initLocation(TiLocation location) {
		lastLocation = location;
		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);

		// 没有坐标时以定位结果为准
		if(context.getPlaceAddressLatitude() == null){
			context.setPlaceAddressCoordType("1");
			context.setPlaceAddressLatitude(location.getSpecLatitude());
			context.setPlaceAddressLongitude(location.getSpecLongitude());
			context.setPlaceAddress(location.getAddress());
		}
		
		// Spaces are stripped from the address before display, matching the city and geocode
		// inputs elsewhere in this class.
		if (StringUtil.isNotBlank((String) location.getAddress())) {
			String address = (String) location.getAddress();
			address = me.andpay.map.util.StringUtil.replaceSpace(address);
			this.addressEdit.setText(address);
		}

		// The city is resolved only when the fix carries a district name, because queryCity looks
		// up that name at level 2.
		if (StringUtil.isNotBlank(location.getDistrict())) {
			queryCity(location.getDistrict(), location, context);
		}
	}

	private void setListener() {
		// When the address gains focus while the city is blank, it shows a toast. When the address
		// loses focus with non-empty text, it starts a forward geocode of that address within the
		// space-stripped city name, behind a blocking dialog. Gaining focus with a city present
		// does nothing.
		this.addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus
						&& StringUtil.isEmpty(cityTextView.getText()
								.toString().trim())) {
					ToastTools.centerToast(RegisterCompanyActivity.this,
							"请先选择所在城市再输入具体地址！");
				} else {

					String city = cityTextView.getText().toString();
					city = me.andpay.map.util.StringUtil.replaceSpace(city);
					String address = addressEdit.getText().toString().trim();
					if (!hasFocus && StringUtil.isNotEmpty(address)) {
						geoCoderSearchService
								.setGeocodeSearchCallback(RegisterCompanyActivity.this);
						geoCoderSearchService.getFromLocationNameAsyn(
								RegisterCompanyActivity.this, address, city);
						dialog = new CommonDialog(
								RegisterCompanyActivity.this, "正在解析地址...");
						dialog.setCancelable(false);
						dialog.show();
					}
				}
			}
		});
	}

	/**
	 * Looks up cityName at district level 2 and the fix's province at level 0. It keeps the city
	 * whose code contains the first province row's code. Every match overwrites the context, so
	 * the last match wins. Without a province name or a matching province row, no city is kept.
	 */
	public void queryCity(String cityName, TiLocation location,
			ExpandBusinessContext context) {

		QueryDistrictCond cond = new QueryDistrictCond();
		cond.setName(cityName);
		cond.setLevel(2);
		List<District> result = this.districtDao.query(cond, 0, -1);

		List<District> province = null;
		if (StringUtil.isNotBlank(location.getProvince())) {
			QueryDistrictCond provinceCond = new QueryDistrictCond();
			provinceCond.setName(location.getProvince());
			provinceCond.setLevel(0);
			province = this.districtDao.query(provinceCond, 0, -1);
		}

		if (result != null && province != null && !province.isEmpty()) {
			for (District city : result) {
				// Only the first province row is compared, and it is fetched again on every
				// iteration.
				District provinceCity = province.get(0);
				if (city.getCode().contains(provinceCity.getCode())) {
					context.setCityCode(city.getGbCode());
					// When province and city are equal, the province is left out. For example,
					// province "P", city "P", district "D" gives "PD", while province "P", city
					// "C", district "D" gives "PCD".
					if (location.getProvince() != null
							&& location.getCity() != null
							&& location.getProvince().equals(location.getCity())) {
						context.setCityName(location.getCity()
								+ location.getDistrict());
					} else {
						context.setCityName(location.getProvince()
								+ location.getCity() + location.getDistrict());
					}
					EditTextUtil.setEditText(this.cityTextView,
							context.getCityName());
				}
			}
		}
	}

	/**
	 * After a coordinate is found, it issues a second geocode with an empty address and the
	 * current city. It first swaps the callback to GeocodeSearchCallbackImpl, so that result no
	 * longer comes back to this activity's methods.
	 */
	public void getLatLonPointSuccess(TiLocation location) {
		this.lastLocation = location;
		String city = this.cityTextView.getText().toString();
		city = me.andpay.map.util.StringUtil.replaceSpace(city);
		this.geoCoderSearchService
				.setGeocodeSearchCallback(new GeocodeSearchCallbackImpl(this));
		this.geoCoderSearchService.getFromLocationNameAsyn(this, "", city);
	}

	/**
	 * When the map geocode fails, the activity falls back to the server-side geocode.
	 */
	public void getLatLonPointFailed(String errorMessage) {
		geocodeSeach();

	}

	/**
	 * An exception code from the map geocode takes the same server fallback as a failure.
	 */
	public void getLatLonPointException(int rCode) {
		geocodeSeach();
	}

	/**
	 * Sends the space-stripped address text asynchronously to the queryGeocode method of
	 * "/common/geocode.action". The reply is handled by GeocodeCallbackImpl.
	 */
	public void geocodeSeach() {
		EventRequest request = generateSubmitRequest(this);
		request.open("/common/geocode.action", "queryGeocode",
				EventRequest.Pattern.async);
		request.callBack(new GeocodeCallbackImpl(this));
		Map<String, Object> submitData = new HashMap<String, Object>();
		String address = me.andpay.map.util.StringUtil
				.replaceSpace(this.addressEdit.getText().toString().trim());
		submitData.put("address", address);
		request.submit(submitData);
	}

	/**
	 * Re-enables the city view in the normal colour, but keeps the address view disabled so the
	 * address is changed only through the search screen. It then applies the fix.
	 */
	public void locationSuccess(TiLocation location) {

		if (dialog != null)
			dialog.cancel();
		this.cityTextView.setEnabled(true);
		this.cityTextView.setTextColor(getResources().getColor(
				R.color.common_text_5));
		this.addressEdit.setEnabled(false);
		initLocation(location);

	}

	/**
	 * Clears the city so the next-step check stays false until a city is chosen. It then shows the
	 * provider's error message.
	 */
	public void locationFailed(String errorMessage) {

		if (dialog != null)
			dialog.cancel();
		this.cityTextView.setEnabled(true);
		this.cityTextView.setText("");
		this.cityTextView.setTextColor(getResources().getColor(
				R.color.common_text_5));
		this.addressEdit.setEnabled(false);
		ToastTools.centerToast(this, errorMessage);
	}

	/**
	 * Maps context field keys to their views. needLock and onLockLnerrableField look fields up by
	 * these keys.
	 */
	protected void initFieldsMap() {
		this.fieldsMap.put("partyName", companyNameEdit);
		this.fieldsMap.put("bizLicense", licenseEdit);
		this.fieldsMap.put("cityCode", cityTextView);
		this.fieldsMap.put("placeAddress", addressEdit);
		this.fieldsMap.put("merchantName", merchantEdit);
	}

	/**
	 * Locked fields are greyed out. The city loses its picker icon, and the address loses its icon
	 * and clickability, with both clearing cityCilckable. Other fields are disabled and focus
	 * moves to their parent. Every field that is not locked instead gets a red border on its
	 * parent.
	 */
	protected void onLockLnerrableField() {

		for (String key : this.fieldsMap.keySet()) {

			if (this.needLock(key)) {
				View view = this.fieldsMap.get(key);
				int viewId = view.getId();
				if (viewId == R.id.biz_register_company_city_text) {
					TextView textView = (TextView) this.fieldsMap.get(key);
					textView.setTextColor(getResources().getColor(
							R.color.common_text_7));
					this.selectCityImage.setVisibility(View.GONE);
					cityCilckable = false;
				} else if (viewId == R.id.biz_register_company_address_edit) {
					TextView textView = (TextView) this.fieldsMap.get(key);
					textView.setTextColor(getResources().getColor(
							R.color.common_text_7));
					this.selectAddressImage.setVisibility(View.GONE);
					this.addressLayout.setClickable(false);
					cityCilckable = false;
				} else {
					// The cast holds because the remaining keys, partyName, bizLicense and
					// merchantName, map to TiCleanableEditText views.
					TiCleanableEditText textView = (TiCleanableEditText) this.fieldsMap
							.get(key);
					textView.setTextColor(getResources().getColor(
							R.color.common_text_7));
					textView.setEnabled(false);
					((View) textView.getParent()).requestFocus();
				}

			} else {
				View view = this.fieldsMap.get(key);
				View parent = (View) view.getParent();
				parent.setBackgroundResource(R.drawable.com_red_border_shape);
			}
		}
		if (this.enableNextSetpButton()) {
			this.nextBtn.setEnabled(true);
		}
	}

	/**
	 * Party type "0" hides the merchant row and uses a 12dp top margin for the address notice,
	 * while other types use 24dp. Invitations relabel the address notice, and show the licence
	 * image only for type "1".
	 */
	@SuppressWarnings("rawtypes")
	protected void fillView() {
		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		if (context.isInvitation()) {
			addressNoticeText.setText("寄送地址");

			if(context.getMicroPartyType().equals("1")){
				showImageView(context);
			}else{
				simpleDraweeView.setVisibility(View.GONE);
			}
		} else {
			simpleDraweeView.setVisibility(View.GONE);
		}
		
		if (context.getMicroPartyType().equals("0")) {
			noticeText.setText("显示电子凭证上的商户名，默认姓名。");
			merchantLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addressNoticeText
					.getLayoutParams();
			lp.setMargins(DensityUtil.dip2px(this, 13),
					DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 13),
					DensityUtil.dip2px(this, 12));
			addressNoticeText.setLayoutParams(lp);
		} else {
			noticeText.setText("显示电子凭证上的商户名，默认商户名称。");
			merchantLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addressNoticeText
					.getLayoutParams();
			lp.setMargins(DensityUtil.dip2px(this, 13),
					DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 13),
					DensityUtil.dip2px(this, 12));
			addressNoticeText.setLayoutParams(lp);

		}
		// Fields are filled only from non-blank context values, so text typed earlier is kept when
		// the context is empty.
		EditTextUtil.setEditText(this.cityTextView, getCityName(context));
		if (StringUtil.isNotBlank(context.getPartyName())) {
			EditTextUtil.setEditText(this.companyNameEdit,
					context.getPartyName());
			this.companyNameEdit.setClearDrawableVisible(false);
		}
		if (StringUtil.isNotBlank(context.getBizLicenseSource())) {
			EditTextUtil.setEditText(this.licenseEdit,
					context.getBizLicenseSource());
			this.licenseEdit.setClearDrawableVisible(false);
		}
		EditTextUtil.setEditText(this.addressEdit, context.getPlaceAddress());
		if (StringUtil.isNotBlank(context.getMerchantName())) {
			EditTextUtil.setEditText(this.merchantEdit,
					context.getMerchantName());
			this.merchantEdit.setClearDrawableVisible(false);
		} else if (context.isModify()) {
			if (context.getMicroPartyType().equals("0")) {
				EditTextUtil.setEditText(this.merchantEdit,
						context.getPersonName());
			} else {
				EditTextUtil.setEditText(this.merchantEdit, this.companyNameEdit
						.getEditableText().toString());
			}
			this.merchantEdit.setClearDrawableVisible(false);
		}
		
		// New entries for party type "1" start typing at the company name.
		if(!context.isModify() && context.getMicroPartyType().equals("1")){
			companyNameEdit.requestFocus();
		}
		
		if (this.enableNextSetpButton()) {
			this.nextBtn.setEnabled(true);
		}
	}

	/**
	 * Prefers the stored city name. Otherwise it builds the full name from the city code through
	 * CityProvider, and returns "" when both are blank.
	 */
	private String getCityName(ExpandBusinessContext context) {
		return StringUtil.isNotBlank(context.getCityName()) ? context
				.getCityName() : (StringUtil.isNotBlank(context.getCityCode()) ? CityProvider
				.getFullCityNameFromCode(districtDao, context.getCityCode())
				: "");
	}

	/**
	 * Refilling on each resume shows values that other flow steps put into the context.
	 * cityCilckable is reset to true after the refill.
	 */
	protected void onResumeProcess() {
		super.onResumeProcess();
		this.fillView();
		cityCilckable = true;
	}

	/**
	 * Copies the four text fields into the context. The city is not copied here, because queryCity
	 * and callback already store it there.
	 */
	public void saveData() {
		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		context.setPlaceAddress(this.addressEdit.getText().toString());
		context.setPartyName(companyNameEdit.getText().toString());
		context.setBizLicense(licenseEdit.getText().toString());
		context.setMerchantName(merchantEdit.getText().toString());
	}

	/**
	 * Returns false when there is no context. Party type "0" needs only a city and an address,
	 * while other types also need a company name and a licence; for example, type "1" with an
	 * empty licence returns false.
	 */
	public boolean enableNextSetpButton() {
		boolean enalbe = false;

		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		if (context != null) {
			if (context.getMicroPartyType().equals("0")) {
				if (this.cityTextView.getText().length() > 0
						&& this.addressEdit.getText().length() > 0) {
					enalbe = true;
				}

			} else {
				if (this.companyNameEdit.getEditableText().length() > 0
						&& this.licenseEdit.getEditableText().length() > 0
						&& this.cityTextView.getText().length() > 0
						&& this.addressEdit.getText().length() > 0) {
					enalbe = true;
				}
			}
		}

		return enalbe;

	}

	/**
	 * Called when the flow returns from the "select_city" node. Only when a city code was chosen
	 * does it show the name and store it as the POI search city.
	 */
	public void callback(String sourceNodeName) {
		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		if (sourceNodeName.equals("select_city")) {
			if (StringUtil.isNotBlank(context.getCityCode())) {
				EditTextUtil.setEditText(this.cityTextView,
						context.getCityName());
				context.setPoiSearchCityname(context.getCityName());
			}
		}
	}

	/**
	 * Opens the address search only when the city is clickable and the city text is non-blank. It
	 * passes the search city and the current address and waits for request code 10000.
	 */
	public void selectAddress() {
		if (cityCilckable) {
			if (this.cityTextView != null
					&& this.cityTextView.getText().toString().trim().length() != 0) {

				ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
						.instanceControl().getFlowContextData(
								ExpandBusinessContext.class);
				String poiSearchCity = this.getPoiSearchCity(context);
				Intent intent = new Intent(this,
						AndpayAddressSearchActivity.class);
				intent.putExtra("cityName", poiSearchCity);
				intent.putExtra("incomeAddress", this.addressEdit.getText()
						.toString().trim());
				this.startActivityForResult(intent, 10000);
			} else {
				ToastTools.centerToast(RegisterCompanyActivity.this,
						"请先选择所在城市再输入具体地址！");
			}
		}
	}

	/**
	 * The POI city is used when the displayed city contains it; for example, "PCD" contains "C".
	 * Otherwise the last fix's city is used, and failing that, the city name derived from the
	 * context.
	 */
	private String getPoiSearchCity(ExpandBusinessContext context) {
		String poiSearchCity = null;

		String poiSearchCityname = context.getPoiSearchCityname();
		String city = this.cityTextView.getText().toString().trim();
		if (poiSearchCityname != null && city.contains(poiSearchCityname)) {
			poiSearchCity = poiSearchCityname;
		} else if (this.lastLocation != null) {
			poiSearchCity = this.lastLocation.getCity();
		} else {
			poiSearchCity = this.getCityName(context);
		}
		return poiSearchCity;
	}

	/**
	 * -1 is Activity.RESULT_OK. The chosen snippet replaces the address text and the context
	 * address. Coordinates are replaced only when both are present, otherwise the previous ones
	 * stay.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ExpandBusinessContext context = (ExpandBusinessContext) TiFlowControlImpl
				.instanceControl().getFlowContextData(
						ExpandBusinessContext.class);
		if (requestCode == 10000 && resultCode == -1 && data != null
				&& data.hasExtra("outcomeAddress")) {
			AndpayAddress outcomeAddress = (AndpayAddress) data
					.getSerializableExtra("outcomeAddress");
			this.addressEdit.setText(outcomeAddress.getSnippet());
			context.setPlaceAddress(outcomeAddress.getSnippet());
			
			if(outcomeAddress.getPlaceAddressLatitude() != null && outcomeAddress.getPlaceAddressLongitude() != null){
				context.setPlaceAddressLatitude(outcomeAddress.getPlaceAddressLatitude());
				context.setPlaceAddressLongitude(outcomeAddress.getPlaceAddressLongitude());
			}
			
			
			
		}

	}

	/**
	 * Shows the preview and loads the URL of the last "02" attachment through Fresco, reusing the
	 * previous controller. When no URL is found, the view stays visible without a new request.
	 */
	private void showImageView(ExpandBusinessContext context) {
		simpleDraweeView.setVisibility(View.VISIBLE);

		List<MicroAttachmentItem> dataList = context
				.getMicroAttachmentItems();

		for (MicroAttachmentItem item : dataList) {
			if (item.getMicroAttachmentType().equals("02")) {
				List<String> fileUrl = ItemConvertUtil.getFileItemsUrl(
						tiRpcClient.getUploadUrl(),
						item.getIdUnderType(), item.getAttachmentType());
				this.netImageUrl = fileUrl.get(0);
			}
		}

		if (StringUtil.isNotBlank(netImageUrl)) {
			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(netImageUrl))
					.setAutoRotateEnabled(true)
					.setLocalThumbnailPreviewsEnabled(true)
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setResizeOptions(getViewResize()).build();
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
					.setImageRequest(imageRequest)
					.setOldController(simpleDraweeView.getController()).build();
			simpleDraweeView.setController(draweeController);
		}
	}

	/**
	 * Decodes to the full display width in pixels by IMAGE_HEIGHT_DP converted to pixels.
	 */
	private ResizeOptions getViewResize() {
		int windowWidth = DensityUtil.getDisplayWidth(this);
		int windowHeight = DensityUtil.dip2px(this, IMAGE_HEIGHT_DP);
		ResizeOptions resizeOptions = new ResizeOptions(windowWidth,
				windowHeight);
		return resizeOptions;
	}

	/**
	 * Serialises the licence photo list to JSON and passes it to flow step "success2" with start
	 * position "0" and this class name as the style. overridePendingTransition(0, 0) turns off the
	 * switch animation.
	 */
	public void showDetailImage(ExpandBusinessContext context) {
		List<CredentialPhotoInfoModel> imgData = getCredentialPhotoInfoList(context);
		String serialedData = JacksonSerializer
				.newPrettySerializer().serializeAsString(imgData);
		Map<String, String> sendData = new HashMap<String, String>();
		sendData.put("images", serialedData);
		sendData.put("position", "0");
		sendData.put("style", RegisterCompanyActivity.class.getName());
		TiFlowControlImpl.instanceControl().nextSetup(this, "success2",
				sendData);
		overridePendingTransition(0, 0);
	}

	/**
	 * Builds one photo model per attachment of type "02", using the first URL for it and the
	 * Chinese label for business licence.
	 */
	private List<CredentialPhotoInfoModel> getCredentialPhotoInfoList(
			ExpandBusinessContext context) {
		List<CredentialPhotoInfoModel> imgData = new ArrayList<CredentialPhotoInfoModel>();
		
		List<MicroAttachmentItem> dataList = context.getMicroAttachmentItems();
		
		for (MicroAttachmentItem item : dataList) {
			
			if (item.getMicroAttachmentType().equals("02")) {
				List<String> fileUrl = ItemConvertUtil.getFileItemsUrl(
						tiRpcClient.getUploadUrl(),
						item.getIdUnderType(), item.getAttachmentType());
				
				String tmpimg = fileUrl.get(0);
				CredentialPhotoInfoModel model = new CredentialPhotoInfoModel(
						item.getMicroAttachmentType(), "企业营业执照", item, tmpimg);
				imgData.add(model);
			}
		}
		return imgData;
	}
}
