/*
 * Checks two screens on the way to T+0: the terms, whose agree button enables only once the text
 * is scrolled to its end, and the signature pad, whose confirm button follows whether a stroke is
 * present. Each test reaches its screen through register with P1001 and the self-employed entry,
 * then opens the intent it returns.
 */
package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.R;
import me.andpay.ebiz.test.StandInServerRule;

/**
 * The T+0 service terms and the signature under them, reached from the fee rate of a merchant with
 * T+0 parameters (P1001), the screens before filled as ScreenDriver.register does.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTermsAndSignTest {

	/**
	 * An instance field, so JUnit applies a new rule around each test method.
	 */
	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void termsAreAgreedOnlyAfterReadingToTheEnd() throws Exception {
		ServiceTermsActivity terms = open(register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout,
				ServiceTermsActivity.class));
		assertFalse(terms.agreeButton.isEnabled());

		View text = terms.scrollView.getChildAt(0);
		// If the text fit the screen, no scroll would be possible and the checks below would prove
		// nothing.
		assertTrue("the terms are longer than the screen", text.getHeight() > terms.scrollView.getHeight());
		// Dragging to offset 0 stays at the top, so the button stays off.
		drag(terms.scrollView, 0);
		assertFalse(terms.agreeButton.isEnabled());

		// Text height minus view height is the furthest the ScrollView can move; text 3000 and
		// view 800 would give 2200.
		drag(terms.scrollView, text.getHeight() - terms.scrollView.getHeight());
		assertTrue(terms.agreeButton.isEnabled());
		tap(terms.agreeButton);
		assertEquals(AgreeSignActivity.class.getName(), activityName(nextStarted(terms)));
	}

	@Test
	public void signatureEnablesConfirmAndClearingDisablesIt() throws Exception {
		AgreeSignActivity sign = open(register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout,
				AgreeSignActivity.class));
		assertFalse(sign.agreeBtn.isEnabled());

		// One stroke hides the prompt and enables both buttons.
		stroke(sign);
		assertEquals(View.GONE, sign.signPromptLay.getVisibility());
		assertTrue(sign.agreeBtn.isEnabled());
		assertTrue(sign.clearBtn.isEnabled());

		// Clearing returns to the empty pad: confirm off and the prompt shown again.
		tap(sign.clearBtn);
		assertFalse(sign.agreeBtn.isEnabled());
		assertEquals(View.VISIBLE, sign.signPromptLay.getVisibility());

		// A new stroke is needed before confirm works again.
		stroke(sign);
		tap(sign.agreeBtn);
		assertEquals(OpenDailyPayActivity.class.getName(), activityName(nextStarted(sign)));
	}
}
