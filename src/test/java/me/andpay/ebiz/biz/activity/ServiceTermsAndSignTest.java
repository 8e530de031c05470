package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.biz.activity.RegistrationSteps.startRegistration;
import static me.andpay.ebiz.test.ScreenDriver.idle;
import static me.andpay.ebiz.test.ScreenDriver.tap;
import static me.andpay.ebiz.test.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.test.StandInServerRule;

/**
 * The T+0 service terms (J21) and the signature under them (J22), reached from the fee rate of a
 * merchant with T+0 parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTermsAndSignTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void termsAreAgreedOnlyAfterReadingToTheEnd() throws Exception {
		ServiceTermsActivity terms = openTerms();
		assertFalse(terms.agreeButton.isEnabled());

		View text = terms.scrollView.getChildAt(0);
		assertTrue("the terms are longer than the screen", text.getHeight() > terms.scrollView.getHeight());
		drag(terms.scrollView, 0);
		assertFalse(terms.agreeButton.isEnabled());

		drag(terms.scrollView, text.getHeight() - terms.scrollView.getHeight());
		assertTrue(terms.agreeButton.isEnabled());
		tap(terms.agreeButton);

		Intent sign = shadowOf(terms).getNextStartedActivity();
		assertEquals(AgreeSignActivity.class.getName(), sign.getComponent().getClassName());
	}

	@Test
	public void signatureEnablesConfirmAndClearingDisablesIt() throws Exception {
		ServiceTermsActivity terms = openTerms();
		drag(terms.scrollView, terms.scrollView.getChildAt(0).getHeight() - terms.scrollView.getHeight());
		tap(terms.agreeButton);
		AgreeSignActivity sign = Robolectric.buildActivity(AgreeSignActivity.class,
				shadowOf(terms).getNextStartedActivity()).setup().get();
		idle();
		assertFalse(sign.agreeBtn.isEnabled());

		stroke(sign);
		assertEquals(View.GONE, sign.signPromptLay.getVisibility());
		assertTrue(sign.agreeBtn.isEnabled());
		assertTrue(sign.clearBtn.isEnabled());

		tap(sign.clearBtn);
		assertFalse(sign.agreeBtn.isEnabled());
		assertEquals(View.VISIBLE, sign.signPromptLay.getVisibility());

		stroke(sign);
		tap(sign.agreeBtn);
		Intent dailyPay = shadowOf(sign).getNextStartedActivity();
		assertEquals(OpenDailyPayActivity.class.getName(), dailyPay.getComponent().getClassName());
	}

	/**
	 * P1001 has T+0 parameters: a rate in its range leads from the fee rate to the terms.
	 */
	private static ServiceTermsActivity openTerms() throws Exception {
		startRegistration("上海云桥商贸有限公司", "0");
		SetChargeActivity setCharge = Robolectric.buildActivity(SetChargeActivity.class).setup().get();
		type(setCharge.chargeRateEditText, "0.5");
		tap(setCharge.nextBtn);
		ServiceTermsActivity terms = Robolectric.buildActivity(ServiceTermsActivity.class,
				shadowOf(setCharge).getNextStartedActivity()).setup().get();
		idle();
		return terms;
	}

	/**
	 * A finger dragging the terms to the given scroll position.
	 */
	static void drag(View scrollView, int scrollY) {
		scrollView.scrollTo(0, scrollY);
		long now = SystemClock.uptimeMillis();
		MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0);
		scrollView.dispatchTouchEvent(move);
		move.recycle();
	}

	/**
	 * A finger touching the signing area where the hint is and drawing a line.
	 */
	static void stroke(AgreeSignActivity sign) {
		View pad = (View) sign.signature.getParent();
		float x = pad.getWidth() / 2f;
		float y = pad.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], x + 30 * i, y, 0);
			pad.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
