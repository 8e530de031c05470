package me.andpay.ebiz.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModelGenerator;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.ebiz.test.ScreenDriver;

/**
 * Steps shared by the registration tests: logging in with a merchant, starting the registration
 * flow from the dashboard, taps and prompts.
 */
final class RegistrationSteps {

	private RegistrationSteps() {
	}

	/**
	 * Logs in through the login screen as 13800138000 (who has two merchants), choosing the
	 * merchant by name, and opens the home screen.
	 */
	static HomePageActivity logIn(String merchantName) throws Exception {
		ScreenDriver.freshProcess();
		return ScreenDriver.open(ScreenDriver.logIn("13800138000", "123456", merchantName));
	}

	/**
	 * A new registration of a personal ("0") or company ("1") merchant by the agent logged in with
	 * the given merchant, started from its dashboard tile on the home screen (confirming the
	 * one-time location notice); returns the flow's data.
	 */
	static ExpandBusinessContext startRegistration(String merchantName, String flowType) throws Exception {
		HomePageActivity home = logIn(merchantName);
		ScreenDriver.tap(home.findViewById("0".equals(flowType) ? R.id.biz_dashboard_selfemployed_layout
				: R.id.biz_dashboard_merchant_layout));
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice != null && notice.isShowing()) {
			notice.findViewById(R.id.com_prompt_sure_btn).performClick();
		}
		ScreenDriver.waitUntil("the registration started", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent personal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RegisterPersonalActivity.class.getName(), personal.getComponent().getClassName());
		return TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
	}

	/**
	 * The given flow started with the given data (e.g. an invitee's application to complete), as the
	 * screen that prepares it does.
	 */
	static ExpandBusinessContext startRegistration(String flowName, String flowType,
			ExpandBusinessContext context) {
		Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
		context.setTraceNo("13800138000" + System.currentTimeMillis());
		context.setCredentialPhotoMap(CredentialPhotoModelGenerator.generatePhotoModelList(flowType));
		context.setMicroPartyType(flowType);
		TiFlowControlImpl.instanceControl().startFlow(dashboard, flowName);
		TiFlowControlImpl.instanceControl().setFlowContextData(context);
		// the flow's first screen (personal info) was started; the test goes on from a later one
		assertNotNull(shadowOf(dashboard).getNextStartedActivity());
		return context;
	}

	/**
	 * The message of the prompt dialog showing, which is then closed.
	 */
	static String promptMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		assertTrue(dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.com_prompt_dialog_tv)).getText().toString();
		dialog.dismiss();
		return message;
	}
}
