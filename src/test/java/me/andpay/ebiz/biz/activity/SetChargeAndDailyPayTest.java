package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.biz.activity.RegistrationSteps.promptMessage;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.startRegistration;
import static me.andpay.ebiz.test.ScreenDriver.tap;
import static me.andpay.ebiz.test.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.test.StandInServerRule;

/**
 * The fee rate (J20) and the T+0 daily-pay settings (J23) of a new personal merchant, with the
 * limits of the merchant the agent logged in with.
 */
@RunWith(RobolectricTestRunner.class)
public class SetChargeAndDailyPayTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * P1001 allows 0.38%–0.6% for a person and has T+0 parameters, so the rate leads to the T+0
	 * terms.
	 */
	@Test
	public void feeRateInRangeGoesOnToTermsWhenMerchantHasT0() throws Exception {
		ExpandBusinessContext context = startRegistration("上海云桥商贸有限公司", "0");
		SetChargeActivity setCharge = Robolectric.buildActivity(SetChargeActivity.class).setup().get();

		type(setCharge.chargeRateEditText, "0.45");
		assertEquals("0.45%", setCharge.chargeRateEditText.getText().toString());
		tap(setCharge.nextBtn);

		assertEquals(0, new BigDecimal("0.45").compareTo(context.getFeeRate()));
		Intent next = shadowOf(setCharge).getNextStartedActivity();
		assertEquals(ServiceTermsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void feeRateOutsideMerchantRangeIsRefused() throws Exception {
		ExpandBusinessContext context = startRegistration("上海云桥商贸有限公司", "0");
		SetChargeActivity setCharge = Robolectric.buildActivity(SetChargeActivity.class).setup().get();

		type(setCharge.chargeRateEditText, "0.3");
		tap(setCharge.nextBtn);
		assertEquals("您设置的手续费太小了", promptMessage());

		setCharge.chargeRateEditText.setText("");
		type(setCharge.chargeRateEditText, "0.61");
		tap(setCharge.nextBtn);
		assertEquals("做人要厚道，费率设太高啦", promptMessage());

		assertNull(context.getFeeRate());
		assertNull(shadowOf(setCharge).getNextStartedActivity());
	}

	/**
	 * P1002's person rate is fixed (min = max 0.49%) and it has no T+0 parameters: the rate is
	 * shown read-only and the flow goes straight to the photos.
	 */
	@Test
	public void fixedRateWithoutT0GoesToPhotos() throws Exception {
		ExpandBusinessContext context = startRegistration("杭州西湖便利店", "0");
		SetChargeActivity setCharge = Robolectric.buildActivity(SetChargeActivity.class).setup().get();

		assertEquals("0.49%", setCharge.chargeRateEditText.getText().toString());
		assertFalse(setCharge.chargeRateEditText.isEnabled());
		tap(setCharge.nextBtn);

		assertEquals(0, new BigDecimal("0.49").compareTo(context.getFeeRate()));
		Intent next = shadowOf(setCharge).getNextStartedActivity();
		assertEquals(CredentialsPhotoActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * P1001's agent may grant T+0 at a fee of at least 0.2% and a limit of at most 50,000.
	 */
	@Test
	public void dailyPayOpenedWithFeeLimitAndIcOnlyGoesToPhotos() throws Exception {
		ExpandBusinessContext context = startRegistration("上海云桥商贸有限公司", "0");
		OpenDailyPayActivity dailyPay = Robolectric.buildActivity(OpenDailyPayActivity.class).setup().get();
		assertTrue(dailyPay.isOpen());

		type(dailyPay.feeEdit, "0.3");
		type(dailyPay.amountEdit, "20000");
		assertEquals("0.3%", dailyPay.feeEdit.getText().toString());
		assertEquals("20,000", dailyPay.amountEdit.getText().toString());
		tap(dailyPay.icToggle);
		assertTrue(dailyPay.isIcOpen());
		tap(dailyPay.nextBtn);

		assertTrue(context.isT0SettleFlag());
		assertEquals(0, new BigDecimal("0.3").compareTo(context.getT0SettleSrvFeeRate()));
		assertEquals(0, new BigDecimal("20000").compareTo(context.getT0SettleQuota()));
		assertEquals("1", context.getOnlyAllowICApplyT0());
		Intent next = shadowOf(dailyPay).getNextStartedActivity();
		assertEquals(CredentialsPhotoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void dailyPayFeeBelowAgentRateOrLimitAboveAgentLimitIsRefused() throws Exception {
		ExpandBusinessContext context = startRegistration("上海云桥商贸有限公司", "0");
		OpenDailyPayActivity dailyPay = Robolectric.buildActivity(OpenDailyPayActivity.class).setup().get();

		type(dailyPay.feeEdit, "0.1");
		type(dailyPay.amountEdit, "20000");
		tap(dailyPay.nextBtn);
		assertEquals("手续费率过低", promptMessage());

		dailyPay.feeEdit.setText("");
		type(dailyPay.feeEdit, "0.2");
		dailyPay.amountEdit.setText("");
		type(dailyPay.amountEdit, "50001");
		tap(dailyPay.nextBtn);
		assertEquals("商户额度过高", promptMessage());

		assertFalse(context.isT0SettleFlag());
		assertNull(shadowOf(dailyPay).getNextStartedActivity());
	}

	/**
	 * Switched off, daily pay leaves no rate or limit in the application.
	 */
	@Test
	public void dailyPaySwitchedOffGoesOnWithoutT0() throws Exception {
		ExpandBusinessContext context = startRegistration("上海云桥商贸有限公司", "0");
		OpenDailyPayActivity dailyPay = Robolectric.buildActivity(OpenDailyPayActivity.class).setup().get();

		type(dailyPay.feeEdit, "0.3");
		tap(dailyPay.openToggle);
		assertFalse(dailyPay.isOpen());
		assertEquals("", dailyPay.feeEdit.getText().toString());
		tap(dailyPay.nextBtn);

		assertFalse(context.isT0SettleFlag());
		assertNull(context.getT0SettleSrvFeeRate());
		assertNull(context.getT0SettleQuota());
		Intent next = shadowOf(dailyPay).getNextStartedActivity();
		assertEquals(CredentialsPhotoActivity.class.getName(), next.getComponent().getClassName());
	}
}
