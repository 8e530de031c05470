package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.biz.activity.RegistrationSteps.logIn;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.startRegistration;
import static me.andpay.ebiz.test.ScreenDriver.idle;
import static me.andpay.ebiz.test.ScreenDriver.tap;
import static me.andpay.ebiz.test.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.test.StandInServerRule;
import standin.server.FileStore;

/**
 * The full-screen photo viewer (J34), opened from the ID-card photo an invitee uploaded, while the
 * agent completes the invitee's application.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceImageDetailTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void inviteePhotosAreShownFullScreenFromTheServerAndBackReturns() throws Exception {
		logIn("上海云桥商贸有限公司");
		ExpandBusinessContext invitee = new ExpandBusinessContext();
		invitee.setInvitation(true);
		invitee.setPersonName("赵敏");
		List<MicroAttachmentItem> photos = new ArrayList<MicroAttachmentItem>();
		photos.add(uploadedByInvitee("01"));
		photos.add(uploadedByInvitee("08"));
		invitee.setMicroAttachmentItems(photos);
		startRegistration("biz_invitation_personal_flow", "0", invitee);
		RegisterPersonalActivity personal = Robolectric.buildActivity(RegisterPersonalActivity.class).setup().get();

		tap(personal.simpleDraweeView);
		Intent open = shadowOf(personal).getNextStartedActivity();
		assertEquals(SpaceImageDetailActivity.class.getName(), open.getComponent().getClassName());
		final SpaceImageDetailActivity viewer = Robolectric.buildActivity(SpaceImageDetailActivity.class, open)
				.setup().get();
		idle();

		TextView title = (TextView) viewer.findViewById(R.id.biz_invitation_wait_notice_text);
		TextView counter = (TextView) viewer.findViewById(R.id.biz_invitation_wait_position_text);
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		assertEquals("身份证正面照", title.getText().toString());
		assertEquals("1/2", counter.getText().toString());
		waitUntil("the photo loaded from the server", new Callable<Boolean>() {
			public Boolean call() {
				View page = pager.getChildAt(0);
				return page != null && ((ImageView) page).getDrawable() != null;
			}
		});

		pager.setCurrentItem(1);
		assertEquals("身份证反面照", title.getText().toString());
		assertEquals("2/2", counter.getText().toString());

		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
	}

	/**
	 * A photo the invitee uploaded: stored on the server under a file id of its own.
	 */
	private static MicroAttachmentItem uploadedByInvitee(String microAttachmentType) throws Exception {
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		MicroAttachmentItem item = new MicroAttachmentItem();
		item.setMicroAttachmentType(microAttachmentType);
		item.setAttachmentType("0.D");
		item.setIdUnderType(FileStore.reserve("0.D"));
		FileStore.store(item.getAttachmentType(), item.getIdUnderType(), picture.toByteArray());
		return item;
	}
}
