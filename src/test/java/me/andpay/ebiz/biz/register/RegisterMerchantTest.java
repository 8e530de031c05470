package me.andpay.ebiz.biz.register;

import static me.andpay.ebiz.biz.register.RegisterDriver.*;
import static me.andpay.ebiz.test.ScreenDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.AgentHelpExpandBusinessActivity;
import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.biz.activity.SelectIndustryActivity;
import me.andpay.ebiz.biz.activity.SetChargeActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.test.ScreenDriver;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.map.activity.AndpayAddressSearchActivity;
import me.andpay.map.model.AndpayAddress;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * Registering a merchant, part 1 (J11-J19): from the dashboard tiles through personal info, shop
 * info, location, address, city and industry, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterMerchantTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/** J11: the self-employed tile asks the server for the fast-opening banks and starts the personal flow. */
	@Test
	public void selfEmployedTileStartsPersonalRegistration() {
		startRegistration(R.id.biz_dashboard_selfemployed_layout);

		assertEquals("biz_register_personal_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		ExpandBusinessContext context = flowContext();
		assertEquals("0", context.getMicroPartyType());
		assertFalse(context.isAgentDirect());
		// seed banks: 招商银行 opens personal accounts only, 上海银行 corporate ones only
		Map<String, String> banks = context.getFastBankMap();
		assertTrue(banks.get("fast_issuerId_stl_open_paras").contains("03080000"));
		assertFalse(banks.get("fast_issuerId_stl_open_paras").contains("04012900"));
		assertTrue(banks.get("fast_stl_open_paras").contains("04012900"));
		assertFalse(banks.get("fast_stl_open_paras").contains("03080000"));
	}

	/** J12: the merchant tile starts the merchant flow. */
	@Test
	public void merchantTileStartsMerchantRegistration() {
		startRegistration(R.id.biz_dashboard_merchant_layout);
		assertEquals("biz_register_merchant_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		assertEquals("1", flowContext().getMicroPartyType());
		// a merchant also needs its business licence photographed
		assertTrue(flowContext().getCredentialPhotoMap().containsKey("02"));
	}

	/** J13: the agent-assisted screen's tiles start the agent flows, marked as agent-direct. */
	@Test
	public void agentTileStartsAgentRegistration() {
		loginToHome();
		AgentHelpExpandBusinessActivity agent = open(new Intent("biz.invitation.agenthelp.activity"));
		agent.merchantLayout.performClick();
		clickSure(PromptDialog.class);
		open(nextStarted(RegisterPersonalActivity.class));

		assertEquals("biz_agent_register_merchant_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		assertEquals("1", flowContext().getMicroPartyType());
		assertTrue(flowContext().isAgentDirect());
	}

	/** J14: name, ID number and phone verified by the server go into the flow, then shop info. */
	@Test
	public void personalInfoVerifiedGoesToShopInfo() {
		toShopInfo("137 0013 7000");

		ExpandBusinessContext context = flowContext();
		assertEquals("王小明", context.getPersonName());
		assertEquals("王小明", context.getSettleAccountHolder());
		assertEquals("13700137000", context.getMobile().replace(" ", ""));
		assertEquals(VALID_ID, context.getCertNo().replace(" ", ""));
	}

	/** J14: bad input is refused on the screen, before any request. */
	@Test
	public void badPersonalInfoRefusedOnScreen() {
		RegisterPersonalActivity personal = startRegistration(R.id.biz_dashboard_selfemployed_layout);

		fillPersonal(personal, "王小明", "110105194912310021", "137 0013 7000");
		personal.nextBtn.performClick();
		assertEquals("身份证输入不正确", message(dialog(PromptDialog.class)));
		dialog(PromptDialog.class).dismiss();

		pause();
		fillPersonal(personal, "", VALID_ID, "137 0013 7000");
		personal.nextBtn.performClick();
		assertEquals("请输入姓名", message(dialog(PromptDialog.class)));
		dialog(PromptDialog.class).dismiss();

		pause();
		fillPersonal(personal, "王小明", VALID_ID, "137 0013 700");
		personal.nextBtn.performClick();
		assertEquals("请输入11位手机号", message(dialog(PromptDialog.class)));

		assertTrue(nothingStarted());
		assertEquals(null, flowContext().getCertNo());
	}

	/** J14: a phone already registered gets the server's message; "继续" goes on. */
	@Test
	public void registeredPhoneMayGoOn() {
		RegisterPersonalActivity personal = startRegistration(R.id.biz_dashboard_selfemployed_layout);
		fillPersonal(personal, "王小明", VALID_ID, "138 0013 8000");
		personal.nextBtn.performClick();

		OperationDialog question = dialog(OperationDialog.class);
		assertEquals("手机号已存在，请确认是否误操作。", message(question));
		clickSure(OperationDialog.class);
		open(nextStarted(RegisterCompanyActivity.class));
		assertEquals("13800138000", flowContext().getMobile().replace(" ", ""));
	}

	/** J15: shop info locates the device, fills the city from the district table, then goes to the industry. */
	@Test
	public void shopInfoLocatesCityThenGoesToIndustry() {
		RegisterCompanyActivity company = toShopInfo("137 0013 7000");

		assertEquals("上海市黄浦区", company.cityTextView.getText().toString());
		assertEquals("310101", flowContext().getCityCode());
		assertEquals("上海市黄浦区人民大道120号", company.addressEdit.getText().toString());
		company.nextBtn.performClick();
		open(nextStarted(SelectIndustryActivity.class));
		assertEquals("上海市黄浦区人民大道120号", flowContext().getPlaceAddress());
	}

	/** J16: a typed address is geocoded on the device; one the device can't find is geocoded by the server. */
	@Test
	public void addressGeocodedOnDeviceElseByServer() {
		RegisterCompanyActivity company = toShopInfo("137 0013 7000");

		company.addressEdit.setText("南京东路300号");
		company.addressEdit.getOnFocusChangeListener().onFocusChange(company.addressEdit, false);
		await(() -> Double.valueOf(31.237015).equals(flowContext().getPlaceAddressLatitude()));
		assertEquals("上海市", flowContext().getPoiSearchCityname());

		company.addressEdit.setText("张江路88号");
		company.addressEdit.getOnFocusChangeListener().onFocusChange(company.addressEdit, false);
		await(() -> Double.valueOf(31.2035).equals(flowContext().getPlaceAddressLatitude()));
		assertEquals(Double.valueOf(121.5906), flowContext().getPlaceAddressLongitude());
	}

	/** J17: the address row opens the address search; the chosen place comes back with its coordinates. */
	@Test
	public void addressSearchReturnsChosenPlace() {
		RegisterCompanyActivity company = toShopInfo("137 0013 7000");
		company.addressLayout.performClick();
		Intent request = nextStarted(AndpayAddressSearchActivity.class);
		assertEquals("上海市", request.getStringExtra("cityName"));

		AndpayAddressSearchActivity search = open(request);
		searchAddress(search, "南京东路").performItemClick(null, 0, 0);

		shadowOf(company).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("南京东路300号", company.addressEdit.getText().toString());
		assertEquals(Double.valueOf(31.237015), flowContext().getPlaceAddressLatitude());
	}

	/** J18: the city row opens the city list: province, city, district; the choice comes back to shop info. */
	@Test
	public void cityChosenFromProvinceDown() throws Exception {
		RegisterCompanyActivity company = toShopInfo("137 0013 7000");
		SelectCityActivity city = chooseCity(company, "西湖区");

		assertTrue(city.isFinishing());
		assertEquals("330106", flowContext().getCityCode());
		assertEquals("浙江省杭州市西湖区", company.cityTextView.getText().toString());
	}

	/** After a city is chosen by hand, the address search looks in that city, not the located one. */
	@Test
	public void addressSearchLooksInChosenCity() throws Exception {
		RegisterCompanyActivity company = toShopInfo("137 0013 7000");
		chooseCity(company, "上城区");
		company.addressLayout.performClick();
		ListView list = searchAddress(open(nextStarted(AndpayAddressSearchActivity.class)), "延安路");
		assertTrue("results shown", list.isShown());
		assertEquals("湖滨银泰", ((AndpayAddress) list.getAdapter().getItem(0)).getTitle());
	}

	private static SelectCityActivity chooseCity(RegisterCompanyActivity company, String district) throws Exception {
		touchUp(company.selectCityLayout);
		SelectCityActivity city = open(nextStarted(SelectCityActivity.class));
		ScreenDriver.chooseCity(city, "浙江省", "杭州市", district);
		return city;
	}

	private static ListView searchAddress(AndpayAddressSearchActivity search, String keyword) {
		EditText searchText = (EditText) search.findViewById(R.id.searchbar_et);
		searchText.setText(keyword);
		searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final ListView list = (ListView) search.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** J19: an industry must be picked before "确定"; it goes into the flow, then the fee rate. */
	@Test
	public void industryChosenGoesToFeeRate() {
		RegisterCompanyActivity company = toShopInfo("137 0013 7000");
		company.nextBtn.performClick();
		SelectIndustryActivity industry = open(nextStarted(SelectIndustryActivity.class));
		assertFalse(industry.agreeBtn.isEnabled());

		industry.industryList.performItemClick(null, 2, 2);
		assertTrue(industry.agreeBtn.isEnabled());
		industry.agreeBtn.performClick();

		nextStarted(SetChargeActivity.class);
		assertEquals("5812", flowContext().getIndustryType());
	}
}
