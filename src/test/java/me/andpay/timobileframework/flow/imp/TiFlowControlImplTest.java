package me.andpay.timobileframework.flow.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ebiz.biz.activity.AgreeSignActivity;
import me.andpay.ebiz.biz.activity.CredentialsPhotoActivity;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.activity.OpenDailyPayActivity;
import me.andpay.ebiz.biz.activity.RegisterCompanyActivity;
import me.andpay.ebiz.biz.activity.RegisterPersonalActivity;
import me.andpay.ebiz.biz.activity.SelectAccountActivity;
import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.biz.activity.SelectIndustryActivity;
import me.andpay.ebiz.biz.activity.ServiceTermsActivity;
import me.andpay.ebiz.biz.activity.SetChargeActivity;
import me.andpay.ebiz.biz.activity.SpaceImageDetailActivity;
import me.andpay.ebiz.biz.activity.WaitEvidenceActivity;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;

/**
 * The flow rules the screens rely on, on the registration flow of the app's flow file: each
 * transition starts its node's screen (with the extras), a transition to a node already on the
 * flow's back stack goes back to it, previousSetup goes back one node, the last transition ends
 * the flow. The screens are only constructed and, as a flow screen does when it is created,
 * attached to the flow: the flow needs their identity, not their views.
 */
@RunWith(RobolectricTestRunner.class)
public class TiFlowControlImplTest {

	private final TiFlowControlImpl flow = TiFlowControlImpl.instanceControl();

	@Test
	public void registrationScreensFollowTheFlowFileToItsEnd() {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).get();
		flow.startFlow(home, "biz_register_personal_flow");
		ExpandBusinessContext context = new ExpandBusinessContext();
		flow.setFlowContextData(context);
		assertFalse(home.isFinishing());

		RegisterPersonalActivity personal = started(home, RegisterPersonalActivity.class);
		Map<String, String> images = new HashMap<String, String>();
		images.put("position", "0");
		images.put("style", RegisterPersonalActivity.class.getName());
		flow.nextSetup(personal, "success2", images);
		SpaceImageDetailActivity viewer = started(personal, SpaceImageDetailActivity.class);
		assertEquals("0", viewer.getIntent().getStringExtra("position"));
		assertEquals(RegisterPersonalActivity.class.getName(), viewer.getIntent().getStringExtra("style"));
		// back to the screen on the stack: nothing is started, the viewer closes
		flow.nextSetup(viewer, "finish");
		assertTrue(viewer.isFinishing());
		assertFalse(personal.isFinishing());
		assertNull(shadowOf(viewer).getNextStartedActivity());

		flow.nextSetup(personal, "success");
		RegisterCompanyActivity company = started(personal, RegisterCompanyActivity.class);
		flow.nextSetup(company, "success");
		SelectCityActivity city = started(company, SelectCityActivity.class);
		flow.previousSetup(city);
		assertTrue(city.isFinishing());
		assertFalse(company.isFinishing());

		flow.nextSetup(company, "finish");
		SelectIndustryActivity industry = started(company, SelectIndustryActivity.class);
		flow.nextSetup(industry, "finish");
		SetChargeActivity charge = started(industry, SetChargeActivity.class);
		flow.nextSetup(charge, "success2");
		ServiceTermsActivity terms = started(charge, ServiceTermsActivity.class);
		// the terms and the signature open the next screens with plain intents
		AgreeSignActivity sign = attached(Robolectric.buildActivity(AgreeSignActivity.class).get());
		OpenDailyPayActivity dailyPay = attached(Robolectric.buildActivity(OpenDailyPayActivity.class).get());
		flow.nextSetup(dailyPay, "success");
		CredentialsPhotoActivity photos = started(dailyPay, CredentialsPhotoActivity.class);
		flow.nextSetup(photos, "success");
		SelectAccountActivity account = started(photos, SelectAccountActivity.class);
		flow.nextSetup(account, "success5");
		WaitEvidenceActivity result = started(account, WaitEvidenceActivity.class);
		assertSame(context, flow.getFlowContextData(ExpandBusinessContext.class));

		flow.nextSetup(result, "finish");
		for (Activity screen : new Activity[] { personal, company, industry, charge, terms, sign,
				dailyPay, photos, account, result }) {
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
		assertFalse(home.isFinishing());
		assertFalse(flow.isInFlow());
		assertNull(flow.getFlowContextData(ExpandBusinessContext.class));
	}

	/**
	 * A screen closed with the back key instead of previousSetup is no longer on the stack: going
	 * to its node again starts it anew.
	 */
	@Test
	public void screenClosedByBackKeyIsStartedAgain() {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).get();
		flow.startFlow(home, "biz_register_merchant_flow");
		RegisterPersonalActivity personal = started(home, RegisterPersonalActivity.class);
		flow.nextSetup(personal, "success");
		RegisterCompanyActivity company = started(personal, RegisterCompanyActivity.class);
		flow.nextSetup(company, "success");
		SelectCityActivity city = started(company, SelectCityActivity.class);
		city.finish();

		flow.nextSetup(company, "success");
		SelectCityActivity cityAgain = started(company, SelectCityActivity.class);

		// any screen may go home: the flow ends
		flow.nextSetup(cityAgain, "go_home");
		assertTrue(personal.isFinishing() && company.isFinishing() && cityAgain.isFinishing());
		assertFalse(flow.isInFlow());
	}

	/**
	 * The screen the source started for the flow's next node, built from that intent.
	 */
	private <T extends Activity> T started(Activity source, Class<T> screen) {
		Intent intent = shadowOf(source).getNextStartedActivity();
		assertNotNull("nothing started from " + source.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return attached(Robolectric.buildActivity(screen, intent).get());
	}

	private <T extends Activity> T attached(T screen) {
		flow.attach(screen);
		return screen;
	}
}
