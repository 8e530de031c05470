package me.andpay.ebiz.biz.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Injector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.action.InitAction;
import me.andpay.ebiz.biz.callback.LoginCallback;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModelGenerator;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AndroidEventRequest;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.util.FastDoubleClickUtil;
import me.andpay.ebiz.test.ScreenDriver;
import roboguice.RoboGuice;
import standin.server.service.StandInData;

/**
 * Steps shared by the registration tests: the merchant chosen after logging in, the registration
 * flow as the dashboard starts it, and waiting for the answers background actions post.
 */
final class RegistrationSteps {

	private RegistrationSteps() {
	}

	/**
	 * The user logged in with the merchant chosen, and the merchant's configuration (limits, T+0
	 * parameters) loaded by the app's /lam/init.action, as after logging in.
	 */
	static void logInWithMerchant(String userName, String partyId) {
		ScreenDriver.freshProcess();
		StandInData.get().logIn(userName, partyId);
		Application app = RuntimeEnvironment.getApplication();
		Injector injector = RoboGuice.getBaseApplicationInjector(app);
		EventRequest request = new AndroidEventRequest(injector.getInstance(DispatchCenter.class),
				((TiApplication) app).getContextProvider());
		request.open(InitAction.DOMAIN_NAME, "initMerchantConfig", EventRequest.Pattern.sync);
		request.getSubmitData().put(InitAction.PARTY_ID, partyId);
		final String[] failure = new String[1];
		request.callBack(new LoginCallback() {
			public void loginSuccess(LoginResponse response) {
			}

			public void loginFaild(String errorMsg) {
				failure[0] = errorMsg;
			}

			public void updateApp(String errorMsg) {
			}

			public void networkError(String errorMsg) {
				failure[0] = errorMsg;
			}

			public void selectParty(LoginResponse response) {
			}

			public void changeMerchant() {
			}
		});
		request.submit();
		assertNull(failure[0]);
	}

	/**
	 * A new registration of a personal ("0") or company ("1") merchant, as the dashboard starts it
	 * (PrepareStartFlowCallbackImpl).
	 */
	static ExpandBusinessContext startRegistration(String flowName, String flowType) {
		return startRegistration(flowName, flowType, new ExpandBusinessContext());
	}

	/**
	 * A registration with the given context (e.g. an invitee's application to complete).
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
	 * A tap after a pause longer than the double-tap interval.
	 */
	static void tap(View view) {
		FastDoubleClickUtil.clearFastView();
		assertTrue(view.performClick());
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
