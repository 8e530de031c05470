package me.andpay.ebiz.biz.register;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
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
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.map.activity.AndpayAddressSearchActivity;
import me.andpay.map.model.AndpayAddress;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;

/**
 * Registering a merchant, part 1: from the dashboard tiles through personal info, shop info,
 * location, address, city and industry, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterMerchantTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/** The self-employed tile asks the server for the fast-opening banks and starts the personal flow. */
	@Test
	public void selfEmployedTileStartsPersonalRegistration() throws Exception {
		toPersonal(R.id.biz_dashboard_selfemployed_layout);

		assertEquals("biz_register_personal_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		ExpandBusinessContext context = flowData();
		assertEquals("0", context.getMicroPartyType());
		assertFalse(context.isAgentDirect());
		// seed banks: 招商银行 opens personal accounts only, 上海银行 corporate ones only
		Map<String, String> banks = context.getFastBankMap();
		assertTrue(banks.get("fast_issuerId_stl_open_paras").contains("03080000"));
		assertFalse(banks.get("fast_issuerId_stl_open_paras").contains("04012900"));
		assertTrue(banks.get("fast_stl_open_paras").contains("04012900"));
		assertFalse(banks.get("fast_stl_open_paras").contains("03080000"));
	}

	/** The merchant tile starts the merchant flow. */
	@Test
	public void merchantTileStartsMerchantRegistration() throws Exception {
		toPersonal(R.id.biz_dashboard_merchant_layout);
		assertEquals("biz_register_merchant_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		assertEquals("1", flowData().getMicroPartyType());
		// a merchant also needs its business licence photographed
		assertTrue(flowData().getCredentialPhotoMap().containsKey("02"));
	}

	/** The agent-assisted screen's tiles start the agent flows, marked as agent-direct. */
	@Test
	public void agentTileStartsAgentRegistration() throws Exception {
		logIn("13900139000", "654321", null);
		AgentHelpExpandBusinessActivity agent = open(new Intent("biz.invitation.agenthelp.activity"));
		agent.merchantLayout.performClick();
		waitForDialog("允许APOS使用您的位置信息").findViewById(R.id.com_prompt_sure_btn).performClick();
		RegisterPersonalActivity personal = open(nextStarted(agent));

		assertEquals("biz_agent_register_merchant_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		assertEquals("1", flowData().getMicroPartyType());
		assertTrue(flowData().isAgentDirect());
	}

	/** Name, ID number and phone verified by the server go into the flow, then shop info. */
	@Test
	public void personalInfoVerifiedGoesToShopInfo() throws Exception {
		toShopInfo();

		ExpandBusinessContext context = flowData();
		assertEquals("王小明", context.getPersonName());
		assertEquals("王小明", context.getSettleAccountHolder());
		assertEquals("13700137000", context.getMobile().replace(" ", ""));
		assertEquals(ID, context.getCertNo().replace(" ", ""));
	}

	/** Bad input is refused on the screen, before any request. */
	@Test
	public void badPersonalInfoRefusedOnScreen() throws Exception {
		RegisterPersonalActivity personal = toPersonal(R.id.biz_dashboard_selfemployed_layout);

		fillPersonal(personal, "王小明", "110105194912310021", "137 0013 7000");
		waitForDialog("身份证输入不正确").dismiss();
		fillPersonal(personal, "", ID, "137 0013 7000");
		waitForDialog("请输入姓名").dismiss();
		fillPersonal(personal, "王小明", ID, "137 0013 700");
		waitForDialog("请输入11位手机号");

		assertNull(shadowOf(personal).peekNextStartedActivity());
		assertNull(flowData().getCertNo());
	}

	/** A phone already registered gets the server's message; "继续" goes on. */
	@Test
	public void registeredPhoneMayGoOn() throws Exception {
		RegisterPersonalActivity personal = toPersonal(R.id.biz_dashboard_selfemployed_layout);
		fillPersonal(personal, "王小明", ID, "138 0013 8000");

		waitForDialog("手机号已存在，请确认是否误操作。").findViewById(R.id.com_dialog_sure_tv).performClick();
		RegisterCompanyActivity company = open(nextStarted(personal));
		assertEquals("13800138000", flowData().getMobile().replace(" ", ""));
	}

	/** Shop info locates the device, fills the city from the district table, then goes to the industry. */
	@Test
	public void shopInfoLocatesCityThenGoesToIndustry() throws Exception {
		RegisterCompanyActivity company = toShopInfo();

		assertEquals("上海市黄浦区", company.cityTextView.getText().toString());
		assertEquals("310101", flowData().getCityCode());
		assertEquals("上海市黄浦区人民大道120号", company.addressEdit.getText().toString());
		tap(company.nextBtn);
		SelectIndustryActivity industry = open(nextStarted(company));
		assertEquals("上海市黄浦区人民大道120号", flowData().getPlaceAddress());
	}

	/** A typed address is geocoded on the device; one the device can't find is geocoded by the server. */
	@Test
	public void addressGeocodedOnDeviceElseByServer() throws Exception {
		RegisterCompanyActivity company = toShopInfo();

		company.addressEdit.setText("南京东路300号");
		company.addressEdit.getOnFocusChangeListener().onFocusChange(company.addressEdit, false);
		waitUntil("the place", () -> Double.valueOf(31.237015).equals(flowData().getPlaceAddressLatitude()));
		assertEquals("上海市", flowData().getPoiSearchCityname());

		company.addressEdit.setText("张江路88号");
		company.addressEdit.getOnFocusChangeListener().onFocusChange(company.addressEdit, false);
		waitUntil("the place", () -> Double.valueOf(31.2035).equals(flowData().getPlaceAddressLatitude()));
		assertEquals(Double.valueOf(121.5906), flowData().getPlaceAddressLongitude());
	}

	/** The address row opens the address search; the chosen place comes back with its coordinates. */
	@Test
	public void addressSearchReturnsChosenPlace() throws Exception {
		RegisterCompanyActivity company = toShopInfo();
		company.addressLayout.performClick();
		Intent request = nextStarted(company);
		assertEquals("上海市", request.getStringExtra("cityName"));

		AndpayAddressSearchActivity search = open(request);
		searchAddress(search, "南京东路").performItemClick(null, 0, 0);

		shadowOf(company).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("南京东路300号", company.addressEdit.getText().toString());
		assertEquals(Double.valueOf(31.237015), flowData().getPlaceAddressLatitude());
	}

	/**
	 * The city row opens the city list (again after the list was closed with the back key):
	 * province, city, district; the choice comes back to shop info.
	 */
	@Test
	public void cityChosenFromProvinceDown() throws Exception {
		RegisterCompanyActivity company = toShopInfo();
		SelectCityActivity city = openCity(company);
		city.onBackPressed();
		city = openCity(back(company, city));
		chooseCity(city, "浙江省", "杭州市", "西湖区");

		assertTrue(city.isFinishing());
		assertEquals("330106", flowData().getCityCode());
		assertEquals("浙江省杭州市西湖区", company.cityTextView.getText().toString());
	}

	/** After a city is chosen by hand, the address search looks in that city, not the located one. */
	@Test
	public void addressSearchLooksInChosenCity() throws Exception {
		RegisterCompanyActivity company = toShopInfo();
		chooseCity(openCity(company), "浙江省", "杭州市", "上城区");
		company.addressLayout.performClick();
		ListView list = searchAddress(open(nextStarted(company)), "延安路");
		assertTrue("results shown", list.isShown());
		assertEquals("湖滨银泰", ((AndpayAddress) list.getAdapter().getItem(0)).getTitle());
	}

	/** An industry must be picked before "确定"; it goes into the flow, then the fee rate. */
	@Test
	public void industryChosenGoesToFeeRate() throws Exception {
		RegisterCompanyActivity company = toShopInfo();
		tap(company.nextBtn);
		SelectIndustryActivity industry = open(nextStarted(company));
		assertFalse(industry.agreeBtn.isEnabled());

		industry.industryList.performItemClick(null, 2, 2);
		assertTrue(industry.agreeBtn.isEnabled());
		tap(industry.agreeBtn);

		assertEquals(SetChargeActivity.class.getName(), activityName(nextStarted(industry)));
		assertEquals("5812", flowData().getIndustryType());
	}

	/** 张伟 logs in with 上海云桥商贸 and taps the dashboard's tile. */
	private static RegisterPersonalActivity toPersonal(int tile) throws Exception {
		return open(register("上海云桥商贸有限公司", tile, RegisterPersonalActivity.class));
	}

	/** Personal info typed and verified by the server; the shop info screen has located the device and filled the city. */
	private static RegisterCompanyActivity toShopInfo() throws Exception {
		RegisterCompanyActivity company = open(register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout,
				RegisterCompanyActivity.class));
		waitUntil("the located city", company.cityTextView::isEnabled);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return company;
	}

	/** Filled in, and "next" tapped. */
	private static void fillPersonal(RegisterPersonalActivity personal, String name, String id, String phone) {
		personal.nameEdit.setText(name);
		personal.identityEdit.setText(id);
		personal.phoneNumberEdit.setText(phone);
		tap(personal.nextBtn);
	}
}
