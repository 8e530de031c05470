package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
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
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.R;
import me.andpay.ebiz.test.StandInServerRule;

/**
 * The fee rate and the T+0 daily-pay settings of a new personal merchant, with the limits of the
 * merchant the agent logged in with; the screens before are filled as ScreenDriver.register does.
 */
@RunWith(RobolectricTestRunner.class)
public class SetChargeAndDailyPayTest {

	private static final int SELF = R.id.biz_dashboard_selfemployed_layout;

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * P1001 allows 0.38%–0.6% for a person and has T+0 parameters, so the rate leads to the T+0
	 * terms.
	 */
	@Test
	public void feeRateInRangeGoesOnToTermsWhenMerchantHasT0() throws Exception {
		SetChargeActivity setCharge = open(register("上海云桥商贸有限公司", SELF, SetChargeActivity.class));

		type(setCharge.chargeRateEditText, "0.45");
		assertEquals("0.45%", setCharge.chargeRateEditText.getText().toString());
		tap(setCharge.nextBtn);

		assertEquals(0, new BigDecimal("0.45").compareTo(flowData().getFeeRate()));
		Intent next = shadowOf(setCharge).getNextStartedActivity();
		assertEquals(ServiceTermsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void feeRateOutsideMerchantRangeIsRefused() throws Exception {
		SetChargeActivity setCharge = open(register("上海云桥商贸有限公司", SELF, SetChargeActivity.class));

		type(setCharge.chargeRateEditText, "0.3");
		tap(setCharge.nextBtn);
		waitForDialog("您设置的手续费太小了").dismiss();

		setCharge.chargeRateEditText.setText("");
		type(setCharge.chargeRateEditText, "0.61");
		tap(setCharge.nextBtn);
		waitForDialog("做人要厚道，费率设太高啦").dismiss();

		assertNull(flowData().getFeeRate());
		assertNull(shadowOf(setCharge).getNextStartedActivity());
	}

	/**
	 * P1002's person rate is fixed (min = max 0.49%) and it has no T+0 parameters: the rate is
	 * shown read-only and the flow goes straight to the photos.
	 */
	@Test
	public void fixedRateWithoutT0GoesToPhotos() throws Exception {
		SetChargeActivity setCharge = open(register("杭州西湖便利店", SELF, SetChargeActivity.class));

		assertEquals("0.49%", setCharge.chargeRateEditText.getText().toString());
		assertFalse(setCharge.chargeRateEditText.isEnabled());
		tap(setCharge.nextBtn);

		assertEquals(0, new BigDecimal("0.49").compareTo(flowData().getFeeRate()));
		Intent next = shadowOf(setCharge).getNextStartedActivity();
		assertEquals(CredentialsPhotoActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * P1001's agent may grant T+0 at a fee of at least 0.2% and a limit of at most 50,000.
	 */
	@Test
	public void dailyPayOpenedWithFeeLimitAndIcOnlyGoesToPhotos() throws Exception {
		OpenDailyPayActivity dailyPay = open(register("上海云桥商贸有限公司", SELF, OpenDailyPayActivity.class));
		assertTrue(dailyPay.isOpen());

		type(dailyPay.feeEdit, "0.3");
		// a digit deleted inside the amount leaves the caret where it was
		type(dailyPay.amountEdit, "25000");
		dailyPay.amountEdit.getText().delete(1, 2);
		assertEquals("2,000", dailyPay.amountEdit.getText().toString());
		assertEquals(1, dailyPay.amountEdit.getSelectionStart());
		dailyPay.amountEdit.setText("");
		type(dailyPay.amountEdit, "20000");
		assertEquals("0.3%", dailyPay.feeEdit.getText().toString());
		assertEquals("20,000", dailyPay.amountEdit.getText().toString());
		tap(dailyPay.icToggle);
		assertTrue(dailyPay.isIcOpen());
		tap(dailyPay.nextBtn);

		assertTrue(flowData().isT0SettleFlag());
		assertEquals(0, new BigDecimal("0.3").compareTo(flowData().getT0SettleSrvFeeRate()));
		assertEquals(0, new BigDecimal("20000").compareTo(flowData().getT0SettleQuota()));
		assertEquals("1", flowData().getOnlyAllowICApplyT0());
		Intent next = shadowOf(dailyPay).getNextStartedActivity();
		assertEquals(CredentialsPhotoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void dailyPayFeeBelowAgentRateOrLimitAboveAgentLimitIsRefused() throws Exception {
		OpenDailyPayActivity dailyPay = open(register("上海云桥商贸有限公司", SELF, OpenDailyPayActivity.class));

		type(dailyPay.feeEdit, "0.1");
		type(dailyPay.amountEdit, "20000");
		tap(dailyPay.nextBtn);
		waitForDialog("手续费率过低").dismiss();

		dailyPay.feeEdit.setText("");
		type(dailyPay.feeEdit, "0.2");
		dailyPay.amountEdit.setText("");
		type(dailyPay.amountEdit, "50001");
		tap(dailyPay.nextBtn);
		waitForDialog("商户额度过高").dismiss();

		assertFalse(flowData().isT0SettleFlag());
		assertNull(shadowOf(dailyPay).getNextStartedActivity());
	}

	/**
	 * Switched off, daily pay leaves no rate or limit in the application.
	 */
	@Test
	public void dailyPaySwitchedOffGoesOnWithoutT0() throws Exception {
		OpenDailyPayActivity dailyPay = open(register("上海云桥商贸有限公司", SELF, OpenDailyPayActivity.class));

		type(dailyPay.feeEdit, "0.3");
		tap(dailyPay.openToggle);
		assertFalse(dailyPay.isOpen());
		assertEquals("", dailyPay.feeEdit.getText().toString());
		tap(dailyPay.nextBtn);

		assertFalse(flowData().isT0SettleFlag());
		assertNull(flowData().getT0SettleSrvFeeRate());
		assertNull(flowData().getT0SettleQuota());
		Intent next = shadowOf(dailyPay).getNextStartedActivity();
		assertEquals(CredentialsPhotoActivity.class.getName(), next.getComponent().getClassName());
	}
}
