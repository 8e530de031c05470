/*
 * Tests the invitation tab, the invitation list, an invitation's detail screen and the
 * registration flow opened from a waiting invitation. Each result is checked both on screen and in
 * the server's data, through InvitationServiceImpl and StandInData. A @Before method logs in and
 * stores home and the invitation fragment in fields that every test starts from. Helpers read the
 * latest toast, query or add invitations on the server, send a finger-like pull, open a row by
 * invitation id and sample a picture's middle pixel. Results that follow server calls are awaited
 * with waitUntil, waitForToast or waitForDialog rather than asserted at once.
 */
package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.InvitationReq;
import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModel.PhotoStatus;
import me.andpay.ebiz.biz.fragment.SelfExpandBusniessFragment;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.ti.util.JacksonSerializer;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import standin.server.service.InvitationServiceImpl;
import standin.server.service.StandInData;

/**
 * Invitations, from the home screen's invitation tab after logging in as
 * 13800138000 with merchant P1001 (person fee rate 0.38%–0.6%; seed invitations 1001 sent, 1002
 * revoked, 1003 waiting with the invitee's photos, 1004 submitted, 1005 expired).
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	/**
	 * An instance field, so JUnit applies a new rule around each test method.
	 */
	@Rule
	public StandInServerRule server = new StandInServerRule();

	/**
	 * Reset before every test by logInToInvitationTab; detail and list screens are started from
	 * it.
	 */
	private HomePageActivity home;

	/**
	 * The invitation tab's fragment, whose phone and fee fields the tests type into.
	 */
	private SelfExpandBusniessFragment invite;

	@Before
	public void logInToInvitationTab() throws Exception {
		// Runs before each test, so every test begins logged in as the P1001 user on the
		// invitation tab.
		Intent intent = logIn("13800138000", "123456", "上海云桥商贸有限公司");
		// This extra makes home open on the invitation tab instead of the dashboard.
		intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDBUSINESS);
		home = open(intent);
		invite = (SelfExpandBusniessFragment) home.getSupportFragmentManager()
				.findFragmentByTag(HomePageActivity.TAG_SELFEXPANDBUSINESS);
	}

	/**
	 * Gives null before any toast has been shown. Otherwise the text is read from
	 * com_toast_textview inside the toast's view.
	 */
	private static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.com_toast_textview)).getText().toString();
	}

	/**
	 * Compares against the newest toast only. A toast with the same text left over from an earlier
	 * step would already satisfy the wait.
	 */
	private static void waitForToast(final String text) throws Exception {
		waitUntil("a toast saying " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	/** The session party's invitations on the server to this phone. */
	private static List<InvitationRecord> invitationsTo(String phone) {
		// Filters by invitee alone. The 0 and 100 bound which records come back, far more than the
		// one or two per phone these tests create.
		QueryInvitationCond cond = new QueryInvitationCond();
		cond.setInvitee(phone);
		return new InvitationServiceImpl().getInvitationRecords(cond, 0, 100);
	}

	private void fillInvitation(String phone, String feeRate) {
		// Both fields are emptied first, so a retry replaces the previous attempt's phone and rate
		// instead of adding to them.
		invite.phoneNumberEdit.setText("");
		invite.feeEdit.setText("");
		type(invite.phoneNumberEdit, phone);
		type(invite.feeEdit, feeRate);
	}

	/** The invitation reaches the server with the terms typed; the form is cleared. */
	@Test
	public void sendsInvitation() throws Exception {
		fillInvitation("13912345678", "0.5");
		// The phone field groups the typed digits 3-4-4 with spaces, so eleven digits show as
		// three blocks.
		assertEquals("139 1234 5678", invite.phoneNumberEdit.getText().toString());
		// With a phone and a rate in place, the button is enabled.
		assertTrue(invite.nextStepButton.isEnabled());

		invite.nextStepButton.performClick();
		waitForToast("邀请已发送。");

		List<InvitationRecord> sent = invitationsTo("13912345678");
		assertEquals(1, sent.size());
		// Status "1" is what a newly sent invitation has on the server. In the other tests, "2"
		// follows a submitted application and "3" a revoke.
		assertEquals("1", sent.get(0).getStatus());
		// The typed terms are stored in encAttrs as JSON, which JacksonSerializer reads back into
		// an ApplyPartyRequest.
		ApplyPartyRequest terms = JacksonSerializer.newPrettySerializer().deserialize(ApplyPartyRequest.class,
				sent.get(0).getEncAttrs());
		assertEquals("13912345678", terms.getMobile());
		// The typed 0.5 is a percent, so the stored rate is the fraction 0.005. compareTo is used
		// because it ignores scale, while equals would reject 0.0050.
		assertEquals(0, new BigDecimal("0.005").compareTo(terms.getFeeRate()));
		// This form has no T+0 input, so the flag stays false.
		assertFalse(terms.isT0SettleFlag());
		// After a successful send the phone field is emptied, ready for the next invitee.
		assertEquals("", invite.phoneNumberEdit.getText().toString());
	}

	/**
	 * A fee rate out of the merchant's range or a bad phone is refused on the screen; an
	 * invitee already invited is refused by the server with its message. Nothing new is stored.
	 */
	@Test
	public void refusesBadInputAndDuplicateInvitee() throws Exception {
		// P1001 allows 0.38 to 0.6. Here 0.1 is below that range and 0.7 above it, and each rate
		// gets its own dialog.
		fillInvitation("13912345678", "0.1");
		invite.nextStepButton.performClick();
		waitForDialog("您设置的交易手续费率太小了").dismiss();

		fillInvitation("13912345678", "0.7");
		invite.nextStepButton.performClick();
		waitForDialog("做人要厚道，交易手续费率设太高啦").dismiss();

		// The rate is valid here; only a number starting with 2 fails the phone check.
		fillInvitation("23912345678", "0.5");
		invite.nextStepButton.performClick();
		waitForDialog("请输入正确的手机号").dismiss();
		// None of the three refusals stored an invitation for that phone.
		assertEquals(0, invitationsTo("13912345678").size());

		// This phone is the invitee of seed invitation 1001, so the server refuses a second
		// invitation to it.
		fillInvitation("13700000001", "0.5");
		invite.nextStepButton.performClick();
		waitForDialog("该手机号已被邀请，请勿重复邀请");
		// Still only the seed record, and the form keeps the number so it can be corrected.
		assertEquals(1, invitationsTo("13700000001").size());
		assertEquals("137 0000 0001", invite.phoneNumberEdit.getText().toString());
	}

	/**
	 * Opens the list from the tab's link and waits until its rows are loaded before handing it
	 * back.
	 */
	private InvitationListActivity openList() throws Exception {
		invite.listTextView.performClick();
		final InvitationListActivity list = open(nextStarted(home));
		waitForList(list.getWindow().getDecorView());
		return list;
	}

	/**
	 * Adds an invitation through the server's service, not through the app, so the open list sees
	 * it only on its next fetch.
	 */
	private static void sendOnServer(String phone) throws Exception {
		InvitationReq req = new InvitationReq();
		req.setInvitationType("2");
		Map<String, String> params = new HashMap<String, String>();
		params.put("invitee", phone);
		req.setInvitationParams(params);
		new InvitationServiceImpl().sendInvitation(req);
	}

	/**
	 * Id of the top row. The list runs newest first, so this is the highest id shown.
	 */
	private static Long firstId(InvitationListActivity list) {
		return ((InvitationRecord) list.getAdapter().getItem(0)).getInvitationId();
	}

	/** A pull down the list, as a finger does. */
	private static void pullDown(View layout) {
		// Every event shares the down time t, as MotionEvent.obtain needs for one gesture. The
		// finger goes down at y=10, moves through 60 to 600 and lifts there, 10 ms apart each
		// time.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/**
	 * The list pages by id bounds (20, then the older ones), a pull fetches only the newer
	 * ones; a status filter and a search by phone ask the server for just those.
	 */
	@Test
	public void listPagesFiltersAndSearches() throws Exception {
		// 21 new invitations plus the 5 seeds make 26 on the server, more than the first page of
		// 20.
		for (int i = 0; i < 21; i++) {
			// Pads i to four digits, giving 13600000000 up to 13600000020.
			sendOnServer(String.format("1360000%04d", i));
		}
		final InvitationListActivity list = openList();
		assertEquals(20, list.getAdapter().getCount());
		// Kept so the pull can be shown to put a higher id on top.
		final Long newest = firstId(list);

		// Only this one is newer than the top row. So the pull takes the list from 20 to 21 rows,
		// and the toast reports 1.
		sendOnServer("13611112222");
		pullDown(list.getRefresh_layout());
		waitUntil("the new invitation on top", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 21 && firstId(list) > newest;
			}
		});
		waitForToast("更新了1条数据");
		assertEquals("13611112222", ((InvitationRecord) list.getAdapter().getItem(0)).getInvitee());

		// The 27 total on the server minus the 21 shown leaves 6 older ones: the first sent here
		// and the 5 seeds. The last row is 1001, the lowest seed id.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil("the older invitations", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 27;
			}
		});
		assertEquals(Long.valueOf(1001), ((InvitationRecord) list.getAdapter().getItem(26)).getInvitationId());

		// Of the seeds only 1002 is revoked and none of the new ones are, so one row is expected.
		chooseFilter(list.getWindow().getDecorView(), "invitationState", 5); // 已撤回
		waitUntil("the revoked invitations", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals(Long.valueOf(1002), firstId(list));

		// The title bar's right icon opens the search bar typed into next.
		list.findViewById(R.id.com_titlebar).findViewById(R.id.titlebar_rightOperation_img).performClick();
		((EditText) list.findViewById(R.id.searchbar_et)).setText("13700000003");
		list.findViewById(R.id.searchbar_dosearsh_tv).performClick();
		waitUntil("the invitation to 13700000003", new Callable<Boolean>() {
			public Boolean call() {
				// The search matches the seed invitation 1003 alone.
				return list.getAdapter().getCount() == 1 && Long.valueOf(1003).equals(firstId(list));
			}
		});
	}

	/** Without a network the list shows the network error; tapping it loads again. */
	@Test
	public void listRetriesAfterNetworkError() throws Exception {
		// Robolectric's shadow of ConnectivityManager lets the test remove the active network and
		// later restore the same NetworkInfo.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network is how the app sees being offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		invite.listTextView.performClick();
		final InvitationListActivity list = open(nextStarted(home));
		waitUntil("the network error view", new Callable<Boolean>() {
			public Boolean call() {
				return list.findViewById(R.id.com_net_error_layout).getVisibility() == View.VISIBLE;
			}
		});

		// The network is restored before the tap, or the reload would hit the same error again.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		list.findViewById(R.id.com_net_error_rl).performClick();
		waitForList(list.getWindow().getDecorView());
		// No invitations were added in this test, so only the five seeds load.
		assertEquals(5, list.getAdapter().getCount());
	}

	private InvitationDetailActivity openDetail(InvitationListActivity list, long invitationId) throws Exception {
		// Scans every loaded row; the id must be among the rows already fetched.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((InvitationRecord) list.getAdapter().getItem(i)).getInvitationId() == invitationId) {
				position = i;
			}
		}
		ListView rows = list.getTqm_txn_list_lv();
		// performItemClick calls the list's item-click listener with this index as both position
		// and id.
		rows.performItemClick(null, position, position);
		final InvitationDetailActivity detail = open(nextStarted(list));
		// Waits for the content layout to become visible, taken as the detail having loaded.
		waitUntil("the invitation's detail", new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.biz_invitation_detail_content_lay).getVisibility() == View.VISIBLE;
			}
		});
		return detail;
	}

	/** The colour in the middle of the picture the view shows, 0 while it shows none. */
	private static int colourShown(ImageView view) {
		// Gives 0 for a null view or any drawable that is not a BitmapDrawable. 0 is fully
		// transparent, so it never equals an opaque colour such as 0xFFC62828.
		Drawable shown = view == null ? null : view.getDrawable();
		if (!(shown instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap picture = ((BitmapDrawable) shown).getBitmap();
		// The middle pixel, for example (100, 50) in a 200x100 bitmap.
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	/** The detail of a sent invitation; it is sent again, then revoked. */
	@Test
	public void detailResendsThenRevokes() throws Exception {
		// 1001 is the seed invitation in the sent state, so its detail offers resend and revoke.
		final InvitationDetailActivity detail = openDetail(openList(), 1001);
		assertEquals("137 0000 0001", text(detail, R.id.biz_invitation_detail_phone_text));
		assertEquals("已邀请", text(detail, R.id.biz_invitation_detail_status_text));
		// The stored rate shows as 0.38%, the bottom of P1001's range.
		assertEquals("0.38%", text(detail, R.id.biz_invitation_detail_fee_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.biz_invitation_button_lay).getVisibility());

		// Resending is checked through the invite time, which must move later.
		long sentAt = StandInData.get().getInvitation(1001L).getInviteTime().getTime();
		detail.findViewById(R.id.biz_invitation_detail_resend_btn).performClick();
		waitForDialog("继续重发短信？").findViewById(R.id.com_dialog_sure_tv).performClick();
		waitForToast("邀请已重发。");
		assertTrue(StandInData.get().getInvitation(1001L).getInviteTime().getTime() > sentAt);

		detail.findViewById(R.id.biz_invitation_detail_cancel_btn).performClick();
		waitForDialog("确认撤回邀请？").findViewById(R.id.com_dialog_sure_tv).performClick();
		waitForToast("邀请已撤回。");
		assertEquals("已撤回", text(detail, R.id.biz_invitation_detail_status_text));
		assertEquals(View.GONE, detail.findViewById(R.id.biz_invitation_button_lay).getVisibility());
		// A revoke leaves status "3" on the server.
		assertEquals("3", StandInData.get().getInvitation(1001L).getStatus());
	}

	/**
	 * An invitation revoked meanwhile (e.g. from another device) can be neither resent
	 * nor revoked again: the server's message is shown and the screen stays as it was.
	 */
	@Test
	public void revokedInvitationCannotBeResent() throws Exception {
		InvitationDetailActivity detail = openDetail(openList(), 1001);
		// The server marks 1001 revoked after the detail has loaded. The screen still shows it as
		// sent and offers both actions, so each reaches the server and is refused.
		StandInData.get().setInvitationStatus(1001L, "3");

		detail.findViewById(R.id.biz_invitation_detail_resend_btn).performClick();
		waitForDialog("继续重发短信？").findViewById(R.id.com_dialog_sure_tv).performClick();
		waitForToast("该邀请已撤回，不能重新发送");

		detail.findViewById(R.id.biz_invitation_detail_cancel_btn).performClick();
		waitForDialog("确认撤回邀请？").findViewById(R.id.com_dialog_sure_tv).performClick();
		waitForToast("该邀请已撤回");
		// Neither refusal changes the displayed status.
		assertEquals("已邀请", text(detail, R.id.biz_invitation_detail_status_text));
	}

	/**
	 * An invitee who took the photos but left the rest: the agent fills it in from the invitation's
	 * detail. The flow starts with the invitee's data and terms, shows the invitee's photos, and
	 * submits the invitee's application; back on the result screen, the invitation list opens.
	 */
	@Test
	public void completesInviteesApplication() throws Exception {
		// 1003 is the seed invitation waiting with the invitee's photos.
		InvitationDetailActivity detail = openDetail(openList(), 1003);
		assertEquals("待跟踪", text(detail, R.id.biz_invitation_detail_status_text));
		detail.findViewById(R.id.biz_invitation_wait_btn).performClick();
		// Confirming the location prompt is what starts the registration flow.
		waitForDialog("允许APOS使用您的位置信息").findViewById(R.id.com_prompt_sure_btn).performClick();

		RegisterPersonalActivity personal = open(nextStarted(detail));
		// The flow runs under the invitation flow's name, and its fields come from the invitee's
		// data.
		assertEquals("biz_invitation_personal_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		assertEquals("赵敏", personal.nameEdit.getText().toString());
		// the invitee's ID card (the seed's red picture), also full screen
		waitUntil("the invitee's photo", () -> colourShown(personal.simpleDraweeView) == 0xFFC62828);
		tap(personal.simpleDraweeView);
		SpaceImageDetailActivity viewer = open(nextStarted(personal));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		// The viewer starts on the first of two pictures.
		assertEquals("1/2", text(viewer, R.id.biz_invitation_wait_position_text));
		waitUntil("the photo full screen", () -> colourShown((ImageView) pager.getChildAt(0)) == 0xFFC62828);
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		SetChargeActivity charge = open(registerUntil(personal, SetChargeActivity.class, false, ID));
		// The rate shows the invitee's 0.45% already filled in.
		assertEquals("0.45%", charge.chargeRateEditText.getText().toString());
		CredentialsPhotoActivity photos = open(registerUntil(charge, CredentialsPhotoActivity.class, false, ID));
		List<CredentialPhotoModel> tiles = photos.getPhotoViewAdapter().getPhotoModelList();
		// Five tiles, each already passed and each path carrying id=9000, so the invitee's photos
		// are used as they are.
		assertEquals(5, tiles.size());
		for (CredentialPhotoModel tile : tiles) {
			assertEquals(PhotoStatus.pass, tile.getStatus());
			assertTrue(tile.getUploadFilePath().contains("id=9000"));
		}

		// the invitee's bank card (the seed's indigo picture) on the account screen, also full screen
		SelectAccountActivity account = open(registerUntil(photos, SelectAccountActivity.class, false, ID));
		ImageView card = (ImageView) account.findViewById(R.id.biz_register_account_image);
		waitUntil("the invitee's bank card", () -> colourShown(card) == 0xFF283593);
		tap(card);
		SpaceImageDetailActivity cardViewer = open(nextStarted(account));
		ViewPager cardPager = (ViewPager) cardViewer.findViewById(R.id.view_pager);
		// Only the bank card is shown here, so the viewer counts one picture.
		assertEquals("1/1", text(cardViewer, R.id.biz_invitation_wait_position_text));
		waitUntil("the card full screen", () -> colourShown((ImageView) cardPager.getChildAt(0)) == 0xFF283593);
		cardViewer.onBackPressed();
		WaitEvidenceActivity result = open(registerUntil(back(account, cardViewer), WaitEvidenceActivity.class, false, ID));
		// Submitting the application moves the invitation to status "2".
		assertEquals("2", StandInData.get().getInvitation(1003L).getStatus());
		// The filed application is looked up by the apply id the flow data holds after submit.
		ApplyPartyRequest filed = StandInData.get().getApplicationRequest(flowData().getApplyId());
		assertEquals("赵敏", filed.getPersonName());
		assertEquals("世纪大道1号", filed.getPlaceAddress());
		assertEquals(6, filed.getMicroAttachmentItems().size()); // the five photos and the bank card
		tap(result.returnButton);
		// The result screen's return button starts the invitation list.
		assertEquals(InvitationListActivity.class.getName(), nextStarted(result).getComponent().getClassName());
		// the flow ended: its screens are closed
		assertTrue(personal.isFinishing() && photos.isFinishing());
	}
}
