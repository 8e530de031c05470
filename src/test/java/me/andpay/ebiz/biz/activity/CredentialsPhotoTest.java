package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.biz.activity.RegistrationSteps.promptMessage;
import static me.andpay.ebiz.biz.activity.RegistrationSteps.startRegistration;
import static me.andpay.ebiz.test.ScreenDriver.idle;
import static me.andpay.ebiz.test.ScreenDriver.tap;
import static me.andpay.ebiz.test.ScreenDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import me.andpay.ac.term.api.auth.LoginService;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModel.PhotoStatus;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.ebiz.biz.scan.ShowIDCardActivity;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRpcClient;
import roboguice.RoboGuice;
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

	@Before
	public void deviceHasMediaProvider() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	@After
	public void takeCardAway() {
		StandInCamera.setCard();
	}

	@Test
	public void photoTakenWithCameraIsUploadedAndStored() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();

		CredentialPhotoModel back = shoot(photos, "08");
		waitForStatus(back, PhotoStatus.success);

		MicroAttachmentItem item = back.getMicroAttachmentItem();
		assertEquals("08", item.getMicroAttachmentType());
		byte[] stored = FileStore.get(item.getAttachmentType(), item.getIdUnderType());
		assertNotNull(stored);
		assertNotNull("the server holds a picture", ImageIO.read(new ByteArrayInputStream(stored)));
	}

	/**
	 * The server refuses the upload when the session has ended: the tile shows the failure.
	 */
	@Test
	public void refusedUploadMarksTileFailed() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		TiRpcClient client = RoboGuice.getInjector(photos).getInstance(TiRpcClient.class);
		((LoginService) client.getLnkService(LoginService.class)).logout();

		CredentialPhotoModel holding = shoot(photos, "13");
		waitForStatus(holding, PhotoStatus.error);
		assertEquals("获取上传地址失败", promptMessage());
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
		waitForStatus(shoot(photos, "08"), PhotoStatus.success);
		waitForStatus(shoot(photos, "13"), PhotoStatus.success);

		tap(photos.nextStepButton);
		assertEquals("请完成所有照片的拍摄。", promptMessage());
		assertNull(shadowOf(photos).getNextStartedActivity());

		waitForStatus(shoot(photos, "09"), PhotoStatus.success);
		tap(photos.nextStepButton);
		Intent next = shadowOf(photos).getNextStartedActivity();
		assertEquals(SelectAccountActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * P1002 has no T+0 parameters, so the fee rate leads straight to the photos.
	 */
	private static CredentialsPhotoActivity openPhotos() throws Exception {
		startRegistration("杭州西湖便利店", "0");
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
	 * Taps the tile and takes its picture with the camera, which writes it where the app asks.
	 */
	private static CredentialPhotoModel shoot(CredentialsPhotoActivity photos, String type) throws Exception {
		tapTile(photos, type);
		if ("09".equals(type)) {
			// the shop photo may come from the camera or the album
			ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
		}
		ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(photos).getNextStartedActivity();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(picture, "jpg", MediaProvider.files.get(output));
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

	/**
	 * The device's media provider, as far as a camera intent needs it: an app targeting SDK 22
	 * hands the camera a content: URI that the provider makes for the file the app named.
	 */
	public static class MediaProvider extends ContentProvider {

		static final Map<Uri, File> files = new HashMap<Uri, File>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
			files.put(uri, new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
