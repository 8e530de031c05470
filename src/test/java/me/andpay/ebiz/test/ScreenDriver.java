package me.andpay.ebiz.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.*;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.model.CredentialPhotoModel;
import me.andpay.ebiz.biz.model.CredentialPhotoModel.PhotoStatus;
import me.andpay.ebiz.biz.scan.ScanIDCardActivity;
import me.andpay.ebiz.biz.scan.ShowIDCardActivity;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.dao.model.District;
import me.andpay.map.activity.AndpayAddressSearchActivity;
import me.andpay.mobile.ocr.StandInCamera;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.context.TiContext;
import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.util.FastDoubleClickUtil;

/**
 * Drives screens as the system would: opens the activity an intent names (explicitly or by its
 * action), waits for the app's background work while running the main looper, reads dialogs; and
 * as a user does: logs in, taps, types, walks the registration screens.
 */
public final class ScreenDriver {

	/** A valid resident ID number (王小明's). */
	public static final String ID = "11010519491231002X";

	private static final Map<Activity, ActivityController<?>> shown = new HashMap<Activity, ActivityController<?>>();

	private ScreenDriver() {
	}

	/**
	 * Each test is a new process: EBIZContext keeps its contexts in static fields, once per
	 * process.
	 */
	public static void freshProcess() {
		ReflectionHelpers.setStaticField(EBIZContext.class, "appContext", null);
		ReflectionHelpers.setStaticField(EBIZContext.class, "appConfig", null);
		shown.clear();
	}

	/** Scope 1 (memory) or 3 (persisted) of the running application. */
	public static TiContext context(int scope) {
		return ((TiApplication) RuntimeEnvironment.getApplication()).getContextProvider().provider(scope);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(activityName(intent));
			ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
			shown.put(screen.get(), screen);
			idle();
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The class name of the activity the intent opens: the one it names, else the one that handles its action. */
	public static String activityName(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent().getClassName();
		}
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing handles " + intent, info);
		return info.activityInfo.name;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the server answers on other threads), failing after 15 s. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The next activity the given one starts, waiting for it. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		waitUntil("an activity started by " + activity, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The dialog shown last, once one is showing whose text contains the given text. */
	public static Dialog waitForDialog(final String text) throws Exception {
		try {
			waitUntil("a dialog saying " + text, new Callable<Boolean>() {
				public Boolean call() {
					Dialog dialog = ShadowDialog.getLatestDialog();
					return dialog != null && dialog.isShowing() && texts(dialog).toString().contains(text);
				}
			});
		} catch (AssertionError e) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			throw new AssertionError(e.getMessage() + "; latest dialog: " + (dialog == null ? null : texts(dialog))
					+ ", latest toast: " + ShadowToast.getTextOfLatestToast());
		}
		return ShadowDialog.getLatestDialog();
	}

	public static List<String> texts(Dialog dialog) {
		List<String> texts = new ArrayList<String>();
		collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static List<String> collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
		return texts;
	}

	/** Key by key at the cursor, as the keyboard does. */
	public static void type(EditText edit, String keys) {
		edit.requestFocus();
		edit.setSelection(edit.getText().length());
		for (char key : keys.toCharArray()) {
			edit.getText().insert(edit.getSelectionEnd(), String.valueOf(key));
		}
	}

	/** The app started from its launcher: the start screen it opens. */
	public static StartAppActivity launch() throws Exception {
		return open(nextStarted(Robolectric.buildActivity(FirstPageActivity.class).setup().get()));
	}

	/** The app started as a new process, phone and password typed on its login screen and the button tapped. */
	public static LoginActivity typeLogIn(String phone, String password) throws Exception {
		freshProcess();
		LoginActivity login = open(nextStarted(launch()));
		type(login.userNameText, phone);
		type(login.passwordText, password);
		login.loginBtn.performClick();
		return login;
	}

	/**
	 * Logs in from the app's start through the login screen; with partyName, picks that merchant from the list the
	 * server's parties fill. Returns the intent that opens home.
	 */
	public static Intent logIn(String phone, String password, String partyName) throws Exception {
		LoginActivity login = typeLogIn(phone, password);
		if (partyName != null) {
			pick(waitForDialog(partyName), R.id.lam_merchant_select_list, partyName);
		}
		return nextStarted(login);
	}

	/** Taps the row of a list in a dialog whose text is the given one. */
	public static void pick(Dialog dialog, int listId, String rowText) {
		ListView list = (ListView) dialog.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (collect(row, new ArrayList<String>()).contains(rowText)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		fail("no row " + rowText);
	}

	/** The text of the view with the given id on the screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The dashboard's limits of merchant P1001 (50000/500000 personal, 100000/2000000 company). */
	public static void assertLimits(Activity screen) {
		assertEquals("￥5万", text(screen, R.id.biz_personal_daily_payment_text));
		assertEquals("￥50万", text(screen, R.id.biz_personal_max_payment_text));
		assertEquals("￥10万", text(screen, R.id.biz_merchant_daily_payment_text));
		assertEquals("￥200万", text(screen, R.id.biz_merchant_max_payment_text));
	}

	/** Waits until the list screen shows its rows or that it has none. */
	public static void waitForList(View screen) throws Exception {
		waitUntil("the list", () -> screen.findViewById(R.id.com_list_layout).getVisibility() == View.VISIBLE
				|| screen.findViewById(R.id.com_no_data_layout).getVisibility() == View.VISIBLE);
	}

	/** Taps the filter bar's item of the given tag, then the row of the popup it opens. */
	public static void chooseFilter(View screen, String tag, int row) {
		screen.findViewById(R.id.com_fliterbar).findViewWithTag(tag).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.popupwindow_list)).performItemClick(null, row, row);
	}

	/** The city screen, opened by a touch on the city row of shop info. */
	public static SelectCityActivity openCity(RegisterCompanyActivity company) throws Exception {
		company.selectCityLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return open(nextStarted(company));
	}

	/** The keyword typed in the address search and entered; the list of the places found. */
	public static ListView searchAddress(AndpayAddressSearchActivity search, String keyword) throws Exception {
		EditText searchText = (EditText) search.findViewById(R.id.searchbar_et);
		searchText.setText(keyword);
		searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = (ListView) search.findViewById(R.id.listview);
		waitUntil("the places found", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Picks each name in turn on the city screen, once it lists just that level: province (level 0), city (1), district (2). */
	public static void chooseCity(final SelectCityActivity city, String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			final int level = i;
			waitUntil(name + " in the list", () -> cityRow(city, name, level) >= 0);
			int position = cityRow(city, name, level);
			city.sortListView.performItemClick(null, position, position);
		}
	}

	private static int cityRow(SelectCityActivity city, String name, int level) {
		int found = -1;
		for (int i = 0; i < city.adapter.getCount(); i++) {
			District row = (District) city.adapter.getItem(i);
			if (row.getLevel() != level) {
				return -1;
			}
			found = name.equals(row.getName()) ? i : found;
		}
		return found;
	}

	/** A tap on an enabled view after a pause longer than the double-tap interval, and the main looper run. */
	public static void tap(View view) {
		FastDoubleClickUtil.clearFastView();
		assertTrue(view + " enabled", view.isEnabled());
		assertTrue(view.performClick());
		idle();
	}

	/** The screen shown again once the one above it has closed (a screen reads its values on resume). */
	public static <T extends Activity> T back(T screen, Activity above) throws Exception {
		waitUntil(above + " closed", above::isFinishing);
		shown.get(screen).pause().resume();
		idle();
		return screen;
	}

	/**
	 * The screen shown earlier that the intent opens, stopped with its state saved (Android before 9 saves it
	 * before onStop), gets the intent and comes back.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T reopen(Intent intent) {
		for (ActivityController<?> screen : shown.values()) {
			if (screen.get().getClass().getName().equals(activityName(intent))) {
				screen.pause().saveInstanceState(new Bundle()).stop().newIntent(intent).restart().resume();
				idle();
				return (T) screen.get();
			}
		}
		throw new AssertionError("not shown: " + intent);
	}

	/** The data of the registration flow running. */
	public static ExpandBusinessContext flowData() {
		return TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
	}

	/**
	 * 13800138000 logs in with the given merchant and taps the dashboard's tile (confirming the
	 * location notice), then registers as registerUntil does; returns the intent that opens the
	 * screen of class until.
	 */
	public static Intent register(String merchant, int tile, Class<?> until, boolean t0, String scannedId)
			throws Exception {
		Activity home = open(logIn("13800138000", "123456", merchant));
		tap(home.findViewById(tile));
		waitForDialog("允许APOS使用您的位置信息").findViewById(R.id.com_prompt_sure_btn).performClick();
		Intent next = nextStarted(home);
		return until == RegisterPersonalActivity.class ? next : registerUntil(open(next), until, t0, scannedId);
	}

	/** Without T+0, the ID card scanned being 王小明's. */
	public static Intent register(String merchant, int tile, Class<?> until) throws Exception {
		return register(merchant, tile, until, false, ID);
	}

	/**
	 * From the given registration screen on, does what an agent does on each until a screen of
	 * class until is started, and returns the intent that opens it: fills what is empty (王小明,
	 * his ID number, 137 0013 7000; 王小明的咖啡馆 as shop and company name, a licence number; an
	 * industry; the fee rate 0.55%), reads and signs the T+0 terms, opens T+0 at 0.3% up to 20,000
	 * when t0 (else closes it), takes the photos not taken yet (the ID card scanned showing
	 * scannedId), and completes the account (fillAccount) before submitting.
	 */
	public static Intent registerUntil(Activity screen, Class<?> until, boolean t0, String scannedId) throws Exception {
		while (true) {
			View next;
			if (screen instanceof RegisterPersonalActivity) {
				RegisterPersonalActivity personal = (RegisterPersonalActivity) screen;
				fill(personal.nameEdit, "王小明");
				fill(personal.identityEdit, ID);
				fill(personal.phoneNumberEdit, "13700137000");
				next = personal.nextBtn;
			} else if (screen instanceof RegisterCompanyActivity) {
				RegisterCompanyActivity company = (RegisterCompanyActivity) screen;
				fill(company.merchantEdit, "王小明的咖啡馆");
				fill(company.companyNameEdit, "王小明的咖啡馆");
				fill(company.licenseEdit, "310115000123456");
				if (company.cityTextView.length() == 0) {
					// an invitee's mailing address: nothing is located, the agent picks it
					SelectCityActivity city = openCity(company);
					chooseCity(city, "上海市", "上海市", "浦东新区");
					tap(back(company, city).addressLayout);
					Intent request = nextStarted(company);
					AndpayAddressSearchActivity search = open(request);
					searchAddress(search, "世纪大道").performItemClick(null, 0, 0);
					shadowOf(company).receiveResult(request, shadowOf(search).getResultCode(),
							shadowOf(search).getResultIntent());
				}
				next = company.nextBtn;
				waitUntil("shop info complete", next::isEnabled);
			} else if (screen instanceof SelectIndustryActivity) {
				SelectIndustryActivity industry = (SelectIndustryActivity) screen;
				if (!industry.agreeBtn.isEnabled() && industry.industryList.isEnabled()) {
					industry.industryList.performItemClick(null, 2, 2);
				}
				next = industry.agreeBtn;
			} else if (screen instanceof SetChargeActivity) {
				fill(((SetChargeActivity) screen).chargeRateEditText, "0.55");
				next = ((SetChargeActivity) screen).nextBtn;
			} else if (screen instanceof ServiceTermsActivity) {
				ServiceTermsActivity terms = (ServiceTermsActivity) screen;
				drag(terms.scrollView, terms.scrollView.getChildAt(0).getHeight() - terms.scrollView.getHeight());
				next = terms.agreeButton;
			} else if (screen instanceof AgreeSignActivity) {
				stroke((AgreeSignActivity) screen);
				next = ((AgreeSignActivity) screen).agreeBtn;
			} else if (screen instanceof OpenDailyPayActivity) {
				OpenDailyPayActivity dailyPay = (OpenDailyPayActivity) screen;
				if (dailyPay.isOpen() && dailyPay.feeEdit.length() == 0) {
					if (t0) {
						type(dailyPay.feeEdit, "0.3");
						type(dailyPay.amountEdit, "20000");
					} else {
						tap(dailyPay.openToggle);
					}
				}
				next = dailyPay.nextBtn;
			} else if (screen instanceof CredentialsPhotoActivity) {
				CredentialsPhotoActivity photos = (CredentialsPhotoActivity) screen;
				for (CredentialPhotoModel photo : photos.getPhotoViewAdapter().getPhotoModelList()) {
					if (photo.getStatus() == PhotoStatus.prepare && photo.getPhotoType().equals("01")) {
						tap(((ShowIDCardActivity) open(nextStarted(scanIdCard(photos, "姓名 王小明",
								"公民身份号码 " + scannedId)))).buttonNext);
					} else if (photo.getStatus() == PhotoStatus.prepare) {
						shoot(photos, photo.getPhotoType());
					}
					waitUntil("photo " + photo.getPhotoType(),
							() -> photo.getStatus() == PhotoStatus.success || photo.getStatus() == PhotoStatus.pass);
				}
				next = photos.nextStepButton;
			} else {
				SelectAccountActivity account = (SelectAccountActivity) screen;
				fillAccount(account, "6222020200112233", "张江");
				next = account.nextBtn;
			}
			tap(next);
			Intent started = nextStarted(screen);
			if (until.getName().equals(activityName(started))) {
				return started;
			}
			screen = open(started);
		}
	}

	/** Types the text into the field when it is shown and empty. */
	private static void fill(EditText field, String text) {
		if (field.isShown() && field.length() == 0) {
			type(field, text);
		}
	}

	/**
	 * On the settlement account: the card typed on its screen (the server checks it), the city
	 * 上海市浦东新区 picked; with a branch keyword, the first branch the search finds for it.
	 */
	public static void fillAccount(SelectAccountActivity account, String card, String branch) throws Exception {
		tap(account.inputCardNoLayout);
		InputCardNumberActivity input = open(nextStarted(account));
		type(input.cardNoInputEdit, card);
		tap(input.sureButton);
		tap(back(account, input).selectCityLayout);
		SelectCityActivity city = open(nextStarted(account));
		chooseCity(city, "上海市", "上海市", "浦东新区");
		back(account, city);
		if (branch != null) {
			tap(account.searchBranchLayout);
			SearchBranchActivity search = open(nextStarted(account));
			search.searchBar.setSearchState();
			type((EditText) search.searchBar.findViewById(R.id.searchbar_et), branch);
			tap(search.searchBar.findViewById(R.id.searchbar_dosearsh_tv));
			waitUntil("the branches found", () -> search.resultLayout.getVisibility() == View.VISIBLE);
			search.branchListView.performItemClick(null, 0, 0);
			back(account, search);
		}
	}

	/** A finger dragging the view's content to the given scroll position. */
	public static void drag(View scrollView, int scrollY) {
		scrollView.scrollTo(0, scrollY);
		long now = SystemClock.uptimeMillis();
		scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
	}

	/** A finger touching the signing area where the hint is and drawing a line. */
	public static void stroke(AgreeSignActivity sign) {
		View pad = (View) sign.signature.getParent();
		long down = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, actions[i], pad.getWidth() / 2f + 30 * i,
					pad.getHeight() / 2f, 0));
		}
	}

	/** The photo tile of the given type. */
	public static CredentialPhotoModel tile(CredentialsPhotoActivity photos, String type) {
		for (CredentialPhotoModel model : photos.getPhotoViewAdapter().getPhotoModelList()) {
			if (model.getPhotoType().equals(type)) {
				return model;
			}
		}
		throw new AssertionError("no tile " + type);
	}

	private static void tapTile(CredentialsPhotoActivity photos, String type) {
		GridView grid = (GridView) photos.findViewById(R.id.com_credentials_photo_grid);
		int position = photos.getPhotoViewAdapter().getPhotoModelList().indexOf(tile(photos, type));
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Taps the tile and takes its picture with the camera, which writes it where the app asks. */
	public static CredentialPhotoModel shoot(CredentialsPhotoActivity photos, String type) throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		tapTile(photos, type);
		if (type.matches("09|14|15")) {
			// these may come from the camera or the album
			ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
		}
		IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(photos).getNextStartedActivity();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", MediaProvider.files.get(output));
		shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return tile(photos, type);
	}

	/** Taps the ID card's tile and, with a card showing the given text before the camera, the scanner's button. */
	public static ScanIDCardActivity scanIdCard(CredentialsPhotoActivity photos, String... cardText) throws Exception {
		StandInCamera.setCard(cardText);
		tapTile(photos, "01");
		ScanIDCardActivity scan = open(nextStarted(photos));
		tap(scan.btnNext);
		return scan;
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
