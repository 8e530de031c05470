package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.biz.activity.RegistrationSteps.logInWithMerchant;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.promptMessage;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.startRegistration;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.tap;
import static me.andpay.ebiz.test.ScreenDriver.idle;
import static me.andpay.ebiz.test.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModel.PhotoStatus;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.ebiz.biz.scan.ShowIDCardActivity;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.mobile.ocr.StandInCamera;
import standin.server.FileStore;

/**
 * The credential photos of a new personal merchant without T+0 (J24: ID card front 01, back 08,
 * holding the card 13, in the shop 09), each uploaded to the stand-in server as it is taken, and
 * the front read by the ID-card scan (J25).
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsPhotoTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@After
	public void takeCardAway() {
		StandInCamera.setCard();
	}

	@Test
	public void photoTakenWithCameraIsUploadedAndStored() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();

		CredentialPhotoModel back = shoot(photos, "08", true);
		waitForStatus(back, PhotoStatus.success);

		MicroAttachmentItem item = back.getMicroAttachmentItem();
		assertEquals("08", item.getMicroAttachmentType());
		byte[] stored = FileStore.get(item.getAttachmentType(), item.getIdUnderType());
		assertNotNull(stored);
		assertNotNull("the server holds a picture", ImageIO.read(new ByteArrayInputStream(stored)));
	}

	@Test
	public void pictureMissingAfterCameraMarksTileFailed() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();

		CredentialPhotoModel holding = shoot(photos, "13", false);
		waitForStatus(holding, PhotoStatus.error);
		assertEquals("原始图片不存在", promptMessage());
		assertNull(holding.getMicroAttachmentItem());
	}

	/**
	 * The front of the ID card goes through the scanner: its picture is uploaded, the server reads
	 * name and number from it, the agent confirms them and the tile is done.
	 */
	@Test
	public void idCardScanFillsNameAndNumberAndCompletesFront() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		ExpandBusinessContext context = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);

		ShowIDCardActivity shown = scanIdCard(photos, "王小明", "11010519491231002X");
		assertEquals("王小明", shown.showPersonName.getText().toString());
		assertEquals("11010519491231002X", shown.showIDCardnumber.getText().toString());
		assertEquals("王小明", context.getPersonName());
		assertEquals("11010519491231002X", context.getCertNo());

		tap(shown.buttonNext);
		idle();
		CredentialPhotoModel front = model(photos, "01");
		assertEquals(PhotoStatus.success, front.getStatus());
		assertNotNull(front.getMicroAttachmentItem());
	}

	@Test
	public void unreadableIdCardPictureGetsTheFailurePrompt() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		StandInCamera.setCard("居民身份证");
		ScanIDCardActivity scan = openScanner(photos);

		tap(scan.btnNext);
		waitUntil("the failure prompt", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("识别失败，后续仍可人工输入信息，您确认照片清晰？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(PhotoStatus.prepare, model(photos, "01").getStatus());
	}

	/**
	 * Next is refused while a required photo is missing; with all four uploaded it goes on to the
	 * settlement account.
	 */
	@Test
	public void nextNeedsEveryRequiredPhoto() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		tap(scanIdCard(photos, "王小明", "11010519491231002X").buttonNext);
		waitForStatus(shoot(photos, "08", true), PhotoStatus.success);
		waitForStatus(shoot(photos, "13", true), PhotoStatus.success);

		tap(photos.nextStepButton);
		assertEquals("请完成所有照片的拍摄。", promptMessage());
		assertNull(shadowOf(photos).getNextStartedActivity());

		waitForStatus(shoot(photos, "09", true), PhotoStatus.success);
		tap(photos.nextStepButton);
		Intent next = shadowOf(photos).getNextStartedActivity();
		assertEquals(SelectAccountActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * P1002 has no T+0 parameters, so the fee rate leads straight to the photos.
	 */
	private static CredentialsPhotoActivity openPhotos() {
		logInWithMerchant("13800138000", "P1002");
		startRegistration("biz_register_personal_flow", "0");
		SetChargeActivity setCharge = Robolectric.buildActivity(SetChargeActivity.class).setup().get();
		tap(setCharge.nextBtn);
		CredentialsPhotoActivity photos = Robolectric.buildActivity(CredentialsPhotoActivity.class,
				shadowOf(setCharge).getNextStartedActivity()).setup().get();
		idle();
		return photos;
	}

	private static CredentialPhotoModel model(CredentialsPhotoActivity photos, String type) {
		for (CredentialPhotoModel model : photos.getPhotoViewAdapter().getPhotoModelList()) {
			if (model.getPhotoType().equals(type)) {
				return model;
			}
		}
		throw new AssertionError("no tile " + type);
	}

	private static void tapTile(CredentialsPhotoActivity photos, String type) {
		GridView grid = (GridView) photos.findViewById(R.id.com_credentials_photo_grid);
		int position = photos.getPhotoViewAdapter().getPhotoModelList().indexOf(model(photos, type));
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/**
	 * Taps the tile and takes its picture with the camera; the camera app writes the picture where
	 * the app asks, or (withPicture false) returns without one.
	 */
	private static CredentialPhotoModel shoot(CredentialsPhotoActivity photos, String type,
			boolean withPicture) throws Exception {
		tapTile(photos, type);
		if ("09".equals(type)) {
			// the shop photo may come from the camera or the album
			ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
		}
		ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		if (withPicture) {
			Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
			ImageIO.write(picture, "jpg", new File(output.getPath()));
		}
		shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return model(photos, type);
	}

	private static void waitForStatus(final CredentialPhotoModel model, final PhotoStatus status)
			throws Exception {
		waitUntil("photo " + model.getPhotoType() + " " + status, new Callable<Boolean>() {
			public Boolean call() {
				return model.getStatus() == status;
			}
		});
	}

	private static ScanIDCardActivity openScanner(CredentialsPhotoActivity photos) {
		tapTile(photos, "01");
		Intent scanner = shadowOf(photos).getNextStartedActivity();
		assertEquals(ScanIDCardActivity.class.getName(), scanner.getComponent().getClassName());
		ScanIDCardActivity scan = Robolectric.buildActivity(ScanIDCardActivity.class, scanner).setup().get();
		idle();
		return scan;
	}

	/**
	 * With the card in front of the camera: the scan, the upload of its picture and the server's
	 * reading of it, up to the screen showing what was read.
	 */
	private static ShowIDCardActivity scanIdCard(CredentialsPhotoActivity photos, String name,
			String number) throws Exception {
		StandInCamera.setCard("姓名 " + name, "公民身份号码 " + number);
		final ScanIDCardActivity scan = openScanner(photos);
		tap(scan.btnNext);
		waitUntil("the ID card read", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(scan).peekNextStartedActivity() != null;
			}
		});
		Intent show = shadowOf(scan).getNextStartedActivity();
		assertEquals(ShowIDCardActivity.class.getName(), show.getComponent().getClassName());
		ShowIDCardActivity shown = Robolectric.buildActivity(ShowIDCardActivity.class, show).setup().get();
		idle();
		return shown;
	}
}
