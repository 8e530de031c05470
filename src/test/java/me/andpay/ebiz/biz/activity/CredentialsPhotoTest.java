package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.andpay.ac.term.api.auth.LoginService;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModel.PhotoStatus;
import me.andpay.ebiz.biz.scan.ShowIDCardActivity;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.lnk.TiRpcClient;
import roboguice.RoboGuice;
import standin.server.FileStore;

/**
 * The credential photos of a new personal merchant without T+0 (ID card front 01, back 08, holding
 * the card 13, in the shop 09), each uploaded to the stand-in server as it is taken, and the front
 * read by the ID-card scan.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsPhotoTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	@Test
	public void photoTakenWithCameraIsUploadedAndStored() throws Exception {
		CredentialPhotoModel back = shoot(openPhotos(), "08");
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
		waitForDialog("获取上传地址失败");
		assertNull(holding.getMicroAttachmentItem());
	}

	/**
	 * The front of the ID card goes through the scanner: its picture is uploaded, the server reads
	 * name and number from it, the agent confirms them and the tile is done.
	 */
	@Test
	public void idCardScanFillsNameAndNumberAndCompletesFront() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		ShowIDCardActivity shown = open(nextStarted(scanIdCard(photos, "姓名 王小明", "公民身份号码 11010519491231002X")));
		assertEquals("王小明", shown.showPersonName.getText().toString());
		assertEquals("11010519491231002X", shown.showIDCardnumber.getText().toString());
		assertEquals("王小明", flowData().getPersonName());
		assertEquals("11010519491231002X", flowData().getCertNo());

		tap(shown.buttonNext);
		CredentialPhotoModel front = tile(photos, "01");
		assertEquals(PhotoStatus.success, front.getStatus());
		assertNotNull(front.getMicroAttachmentItem());
	}

	@Test
	public void unreadableIdCardPictureGetsTheFailurePrompt() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		scanIdCard(photos, "居民身份证");
		waitUntil("the failure prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("识别失败，后续仍可人工输入信息，您确认照片清晰？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(PhotoStatus.prepare, tile(photos, "01").getStatus());
	}

	/**
	 * Next is refused while a required photo is missing; with all four uploaded it goes on to the
	 * settlement account.
	 */
	@Test
	public void nextNeedsEveryRequiredPhoto() throws Exception {
		CredentialsPhotoActivity photos = openPhotos();
		tap(((ShowIDCardActivity) open(nextStarted(scanIdCard(photos, "姓名 王小明", "公民身份号码 " + ID)))).buttonNext);
		waitForStatus(shoot(photos, "08"), PhotoStatus.success);
		waitForStatus(shoot(photos, "13"), PhotoStatus.success);

		tap(photos.nextStepButton);
		waitForDialog("请完成所有照片的拍摄。");
		assertNull(shadowOf(photos).getNextStartedActivity());

		waitForStatus(shoot(photos, "09"), PhotoStatus.success);
		tap(photos.nextStepButton);
		assertEquals(SelectAccountActivity.class.getName(), activityName(nextStarted(photos)));
	}

	/**
	 * P1002 has no T+0 parameters, so the fee rate leads straight to the photos.
	 */
	private static CredentialsPhotoActivity openPhotos() throws Exception {
		return open(register("杭州西湖便利店", R.id.biz_dashboard_selfemployed_layout, CredentialsPhotoActivity.class));
	}

	private static void waitForStatus(CredentialPhotoModel model, PhotoStatus status) throws Exception {
		waitUntil("photo " + model.getPhotoType() + " " + status, () -> model.getStatus() == status);
	}
}
