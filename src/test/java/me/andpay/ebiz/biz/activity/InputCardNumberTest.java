package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.biz.activity.RegistrationSteps.startRegistration;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.tap;
import static me.andpay.ebiz.test.ScreenDriver.type;
import static me.andpay.ebiz.test.ScreenDriver.waitForDialog;
import static me.andpay.ebiz.test.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.test.StandInServerRule;

/**
 * The settlement card number of a new personal merchant (J27): the server reads the card's type
 * and bank; only a debit card is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class InputCardNumberTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void debitCardOfFastBankIsTakenAndCreditOrUnknownCardRefused() throws Exception {
		// logging in starts from the launcher, which installs the card-BIN and bank databases the
		// screen looks banks up in
		final ExpandBusinessContext context = startRegistration("杭州西湖便利店", "0");
		final InputCardNumberActivity card = Robolectric.buildActivity(InputCardNumberActivity.class).setup().get();

		type(card.cardNoInputEdit, "6253301234567890");
		tap(card.sureButton);
		waitForDialog("您的卡号不是借记卡。").dismiss();

		card.cardNoInputEdit.setText("");
		type(card.cardNoInputEdit, "9999991234567890");
		tap(card.sureButton);
		waitForDialog("收款账户只支持借记卡，请重新填写").dismiss();
		assertFalse(card.isFinishing());

		card.cardNoInputEdit.setText("");
		type(card.cardNoInputEdit, "6222021234567890");
		assertEquals("6222 0212 3456 7890", card.cardNoInputEdit.getText().toString());
		tap(card.sureButton);
		waitUntil("the card taken", new Callable<Boolean>() {
			public Boolean call() {
				return card.isFinishing();
			}
		});
		assertEquals("01020000", context.getSettleCardIssuerId());
		assertEquals("6222021234567890", context.getSettleAccountNo());
	}
}
