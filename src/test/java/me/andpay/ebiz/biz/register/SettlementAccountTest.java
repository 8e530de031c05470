package me.andpay.ebiz.biz.register;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.HomePageActivity;
import me.andpay.ebiz.biz.activity.InputBranchActivity;
import me.andpay.ebiz.biz.activity.InputCardNumberActivity;
import me.andpay.ebiz.biz.activity.SearchBranchActivity;
import me.andpay.ebiz.biz.activity.SelectAccountActivity;
import me.andpay.ebiz.biz.activity.SelectBankActivity;
import me.andpay.ebiz.biz.activity.SelectCityActivity;
import me.andpay.ebiz.biz.activity.SupportDailyPayBankActivity;
import me.andpay.ebiz.biz.activity.SupportFastPayBankActivity;
import me.andpay.ebiz.biz.activity.WaitEvidenceActivity;
import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.ebiz.biz.scan.ShowBankCardActivity;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.mobile.ocr.StandInCamera;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRemoteParamsReader;
import standin.server.service.StandInData;

/**
 * The settlement account and submitting the application, at the end of the registration the
 * dashboard starts (ScreenDriver.register), against the stand-in server. 张伟's merchant 上海云桥商贸
 * offers T+0 to personal accounts at 工行, 建行 and 招行; the seed's cards: 622202 工行 debit, 625330
 * 工行 credit, 622892 上海银行 debit (a bank without personal fast settlement).
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementAccountTest {

	private static final String ICBC_CARD = "6222020200112233";

	@Rule
	public StandInServerRule server = new StandInServerRule();

	/** Each row opens once the one before it has a value; the number finds its bank on the phone. */
	@Test
	public void rowsOpenInTurnAndTheNumberFindsItsBankLocally() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_merchant_layout);
		assertFalse(screen.isClickable(R.id.biz_select_account_number_lay));
		assertFalse(screen.nextBtn.isEnabled());
		screen.selectBankLayout.performClick();
		assertNull(shadowOf(screen).peekNextStartedActivity());

		// a company merchant's account is the company's or the person's
		tap(screen.selectAccountLayout);
		pick(waitForDialog("王小明的咖啡馆"), R.id.lam_merchant_select_list, "王小明的咖啡馆");
		assertTrue(flowData().isSettleAccountCorpFlag());
		assertTrue(screen.isClickable(R.id.biz_select_account_number_lay));
		assertFalse(screen.isClickable(R.id.biz_select_bank_name_lay));

		// a company account number whose bank the phone doesn't know is warned of as slow
		InputCardNumberActivity input = toCardNumber(screen);
		type(input.cardNoInputEdit, "31001234567890");
		tap(input.sureButton);
		waitForDialog("入账较慢").findViewById(R.id.com_dialog_sure_tv).performClick();
		type(input.cardNoInputEdit, ICBC_CARD);
		tap(input.sureButton);
		back(screen, input);
		assertEquals("6222 0202 0011 2233", screen.accountNumberTextView.getText().toString());
		assertEquals("中国工商银行", screen.bankNameTextView.getText().toString());
		assertEquals("01020000", flowData().getSettleCardIssuerId());
		assertTrue(screen.isClickable(R.id.biz_select_bank_city_lay));
		assertFalse(screen.isClickable(R.id.biz_select_bank_branch_lay));

		tap(screen.selectCityLayout);
		SelectCityActivity city = open(nextStarted(screen));
		chooseCity(city, "上海市", "上海市", "浦东新区");
		back(screen, city);
		assertEquals("上海市浦东新区", screen.cityTextView.getText().toString());
		assertTrue(screen.isClickable(R.id.biz_select_bank_branch_lay));
		assertFalse(screen.nextBtn.isEnabled());
	}

	/** A typed personal card is checked by the server and kept with its bank. */
	@Test
	public void typedCardIsCheckedByTheServer() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout);
		InputCardNumberActivity input = toCardNumber(screen);
		type(input.cardNoInputEdit, ICBC_CARD);
		assertEquals("中国工商银行", input.bankNameText.getText().toString());
		tap(input.sureButton);

		back(screen, input);
		assertEquals(ICBC_CARD, flowData().getSettleAccountNo());
		assertEquals("01020000", flowData().getSettleCardIssuerId());
		assertEquals("中国工商银行", screen.bankNameTextView.getText().toString());
		// the bank came with the card: it can't be changed, the city comes next
		assertFalse(screen.isClickable(R.id.biz_select_bank_name_lay));
		assertTrue(screen.isClickable(R.id.biz_select_bank_city_lay));
	}

	/** A credit card, and a card the server doesn't know, are refused. */
	@Test
	public void creditCardOrUnknownCardIsRefused() throws Exception {
		InputCardNumberActivity input = toCardNumber(toAccount(R.id.biz_dashboard_selfemployed_layout));
		type(input.cardNoInputEdit, "6253300000000000");
		tap(input.sureButton);
		waitForDialog("您的卡号不是借记卡。").dismiss();

		input.cardNoInputEdit.setText("");
		// 621799 is in the phone's card list (邮储) but not the server's
		type(input.cardNoInputEdit, "6217990000000000");
		tap(input.sureButton);
		waitForDialog("收款账户只支持借记卡，请重新填写").dismiss();
		assertFalse(input.isFinishing());
		assertNull(flowData().getSettleAccountNo());
	}

	/** The scanned card is shown, checked by the server and kept; scanned on the card-number screen, it fills the field. */
	@Test
	public void scannedCardIsCheckedAndKept() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout);
		StandInCamera.setCard("6222 0212 3456 7890");
		tap(screen.scanBank);
		ShowBankCardActivity shown = open(nextStarted(open(nextStarted(screen))));
		assertEquals("6222 0212 3456 7890", shown.showBankName.getText().toString());
		tap(shown.sureButton);

		back(screen, shown);
		assertEquals("6222021234567890", flowData().getSettleAccountNo());
		assertEquals("6222 0212 3456 7890", screen.accountNumberTextView.getText().toString());
		assertEquals("中国工商银行", screen.bankNameTextView.getText().toString());

		InputCardNumberActivity input = toCardNumber(screen);
		scanIcbcCard(input);
		tap(input.sureButton);
		back(screen, input);
		assertEquals(ICBC_CARD, flowData().getSettleAccountNo());

		// a scan given up keeps the typing; the card already held, scanned again, fills the field
		input = toCardNumber(screen);
		type(input.cardNoInputEdit, "6217");
		StandInCamera.setCard();
		tap(input.scanImage);
		ScanBankCardActivity scanner = open(nextStarted(input));
		tap(scanner.iv_back);
		back(input, scanner);
		assertEquals("6217", input.cardNoInputEdit.getText().toString());
		assertEquals(ICBC_CARD, flowData().getSettleAccountNo());
		scanIcbcCard(input);
	}

	/** The server's banks, hot ones first then by pinyin; the letter bar jumps; a pick is kept. */
	@Test
	public void bankIsPickedFromTheServersList() throws Exception {
		SelectAccountActivity screen = toAccountWithUnknownBank();
		tap(screen.selectBankLayout);
		SelectBankActivity banks = open(nextStarted(screen));
		waitUntil("the banks", () -> banks.sortListView.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("中国工商银行", "中国银行", "中国建设银行", "上海银行", "招商银行", "中国农业银行"),
				bankNames(banks.sortListView.getAdapter()));
		assertEquals("热门银行", banks.indicateText.getText().toString());
		assertEquals("S", letterOf(banks, 3));
		assertEquals("Z", letterOf(banks, 4));
		assertNull(letterOf(banks, 5));

		// the bar's letters run from A (or 热) to Z, then #, which, like 热, means the hot banks
		touchBar(banks, 0.945f);
		assertEquals(4, banks.sortListView.getSelectedItemPosition());
		touchBar(banks, 0.99f);
		assertEquals(0, banks.sortListView.getSelectedItemPosition());

		ListView list = banks.sortListView;
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		back(screen, banks);
		assertEquals("招商银行", flowData().getSettleAccountPrimaryBankName());
		assertEquals("03080000", flowData().getSettleCardIssuerId());
		assertEquals("招商银行", screen.bankNameTextView.getText().toString());
		assertTrue(screen.isClickable(R.id.biz_select_bank_city_lay));
	}

	/** Without the server the list offers to reload, which then shows the banks. */
	@Test
	public void bankListReloadsAfterANetworkError() throws Exception {
		SelectAccountActivity screen = toAccountWithUnknownBank();
		String port = System.getProperty(TiRemoteParamsReader.SERVER_PORT);
		SelectBankActivity banks;
		ServerSocket closed = new ServerSocket(0);
		System.setProperty(TiRemoteParamsReader.SERVER_PORT, String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			tap(screen.selectBankLayout);
			banks = open(nextStarted(screen));
			waitUntil("the network error", () -> banks.netErrorLayout.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, banks.sortListView.getVisibility());
		} finally {
			System.setProperty(TiRemoteParamsReader.SERVER_PORT, port);
		}
		tap(banks.netErrorLayout);
		waitUntil("the banks", () -> banks.sortListView.getVisibility() == View.VISIBLE);
		assertEquals(6, banks.sortListView.getAdapter().getCount());
		assertEquals(View.GONE, banks.netErrorLayout.getVisibility());
	}

	/** Branches of the account's bank in its city, by keyword; the pick keeps name and CNAPS code. */
	@Test
	public void branchIsFoundByKeyword() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout);
		fillAccount(screen, ICBC_CARD, "张江");
		assertEquals("102290000011", flowData().getSettleAccountBankCnapsCode());
		assertEquals("中国工商银行股份有限公司上海市张江支行", screen.branchTextView.getText().toString());
		assertTrue(screen.nextBtn.isEnabled());
	}

	/** Nothing found names the keyword; "can't find it" lets the branch be typed in. */
	@Test
	public void branchNotFoundIsTypedInByHand() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout);
		fillAccount(screen, ICBC_CARD, null);
		tap(screen.searchBranchLayout);
		SearchBranchActivity search = open(nextStarted(screen));
		search.searchBar.setSearchState();
		type((EditText) search.searchBar.findViewById(R.id.searchbar_et), "外滩");
		tap(search.searchBar.findViewById(R.id.searchbar_dosearsh_tv));
		waitForDialog("找不到【外滩】相关的支行").dismiss();

		tap(search.cantFindBranchText);
		InputBranchActivity input = open(nextStarted(search));
		assertFalse(input.sureButton.isEnabled());
		type(input.branchNameEditText, "中国工商银行上海外滩支行");
		assertTrue(input.sureButton.isEnabled());
		tap(input.sureButton);

		waitUntil("the branch kept", input::isFinishing);
		back(screen, search);
		assertEquals("中国工商银行上海外滩支行", screen.branchTextView.getText().toString());
		assertTrue(screen.nextBtn.isEnabled());
	}

	/** A slow bank is warned of; its link lists the server's fast banks by account kind. */
	@Test
	public void slowBankLeadsToTheFastBanks() throws Exception {
		InputCardNumberActivity input = toCardNumber(toAccount(R.id.biz_dashboard_selfemployed_layout));
		type(input.cardNoInputEdit, "6228920000000000");
		assertEquals(View.VISIBLE, input.supportFastHintText.getVisibility());
		tap(input.sureButton);
		waitForDialog("结算入账较慢").findViewById(R.id.com_dialog_sure_tv).performClick();
		assertEquals("", input.cardNoInputEdit.getText().toString());
		assertEquals(View.VISIBLE, input.supportFastBanksText.getVisibility());

		tap(input.supportFastBanksText);
		SupportFastPayBankActivity fast = open(nextStarted(input));
		waitUntil("the fast banks", () -> fast.bankListView.getAdapter() != null);
		assertEquals(Arrays.asList("个人账户", "1. 中国工商银行", "2. 中国农业银行", "3. 中国银行", "4. 中国建设银行",
				"5. 招商银行", "对公账户", "1. 中国工商银行", "2. 中国农业银行", "3. 中国银行", "4. 中国建设银行", "5. 上海银行"),
				rows(fast.bankListView.getAdapter()));
	}

	/** With T+0 on for a personal account, the link lists the merchant's T+0 banks. */
	@Test
	public void dailyPayBanksComeFromTheMerchantsT0Settings() throws Exception {
		SelectAccountActivity screen = open(register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout,
				SelectAccountActivity.class, true, ID));
		assertEquals(View.VISIBLE, screen.supportT0BanksText.getVisibility());
		tap(screen.supportT0BanksText);
		SupportDailyPayBankActivity daily = open(nextStarted(screen));
		assertEquals(Arrays.asList("1.中国工商银行", "2.中国建设银行", "3.招商银行"), rows(daily.bankListView.getAdapter()));
	}

	/** The application is filed with the account and waits for review; the result screen closes the flow and opens the progress tab. */
	@Test
	public void applicationIsSubmitted() throws Exception {
		WaitEvidenceActivity result = open(register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout,
				WaitEvidenceActivity.class));

		String applyId = flowData().getApplyId();
		assertNotNull(applyId);
		PartyApply apply = StandInData.get().getApplication(applyId);
		assertEquals("王小明的咖啡馆", apply.getPartyName());
		assertEquals(PartyApplyStatuses.WAITING_FOR_OPEN_SETTLE, apply.getStatus());
		ApplyPartyRequest request = StandInData.get().getApplicationRequest(applyId);
		assertEquals(ICBC_CARD, request.getSettleAccountNo());
		assertEquals("102290000011", request.getSettleAccountBankCnapsCode());
		assertEquals(0, new BigDecimal("0.0055").compareTo(request.getFeeRate()));
		assertTrue(((ListView) result.findViewById(R.id.seb_progress_listview)).getAdapter().getCount() > 0);

		tap(result.returnButton);
		assertFalse(TiFlowControlImpl.instanceControl().isInFlow());
		assertTrue(result.isFinishing());
		// back home on the progress tab
		HomePageActivity home = reopen(nextStarted(result));
		assertEquals(HomePageActivity.TAG_SELFEXPANDINFO, home.bottomBar.getCurTabTag());
	}

	/** An application the server refuses (the ID card scanned bears a wrong number) shows its reason and stays on the account. */
	@Test
	public void refusedApplicationShowsTheServersReason() throws Exception {
		SelectAccountActivity screen = open(register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout,
				SelectAccountActivity.class, false, "110105194912310021"));
		fillAccount(screen, ICBC_CARD, "张江");
		tap(screen.nextBtn);
		waitForDialog("身份证号码不正确");
		assertNull(flowData().getApplyId());
		assertFalse(screen.isFinishing());
	}

	// ---------------------------------------------------------------------------------------

	/** 张伟 logs in with 上海云桥商贸, taps the dashboard tile and registers up to the account. */
	private static SelectAccountActivity toAccount(int tile) throws Exception {
		return open(register("上海云桥商贸有限公司", tile, SelectAccountActivity.class));
	}

	/** Scans the ICBC card on the card-number screen and confirms it: the field shows it and its bank. */
	private static void scanIcbcCard(InputCardNumberActivity input) throws Exception {
		StandInCamera.setCard("6222 0202 0011 2233");
		tap(input.scanImage);
		ShowBankCardActivity shown = open(nextStarted(open(nextStarted(input))));
		tap(shown.sureButton);
		back(input, shown);
		assertEquals("6222 0202 0011 2233", input.cardNoInputEdit.getText().toString());
		assertEquals("中国工商银行", input.bankNameText.getText().toString());
	}

	private static InputCardNumberActivity toCardNumber(SelectAccountActivity screen) throws Exception {
		tap(screen.inputCardNoLayout);
		return open(nextStarted(screen));
	}

	private static void typeCard(SelectAccountActivity screen, String card) throws Exception {
		InputCardNumberActivity input = toCardNumber(screen);
		type(input.cardNoInputEdit, card);
		tap(input.sureButton);
		back(screen, input);
	}

	/**
	 * An account number whose bank the phone doesn't know, set on the flow before the account
	 * screen opens: no user path gives one (the server knows only cards the phone knows, and a
	 * company account's unknown number fails the app's slow-bank check).
	 */
	private static SelectAccountActivity toAccountWithUnknownBank() throws Exception {
		Intent account = register("上海云桥商贸有限公司", R.id.biz_dashboard_selfemployed_layout, SelectAccountActivity.class);
		flowData().setSettleAccountNo("6210000000000000");
		SelectAccountActivity screen = open(account);
		assertEquals("", screen.bankNameTextView.getText().toString());
		return screen;
	}

	/** A touch on the side bar at that fraction of its height. */
	private static void touchBar(SelectBankActivity banks, float fraction) {
		View bar = banks.sideBar;
		assertTrue(bar.getHeight() > 0);
		float y = fraction * bar.getHeight();
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// the list lays itself out at the selection on the next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The letter heading the row, when the row starts a group. */
	private static String letterOf(SelectBankActivity banks, int position) {
		ListView list = banks.sortListView;
		TextView letter = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.sort_list_indicator);
		return letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : null;
	}

	private static List<String> bankNames(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((BankInfo) adapter.getItem(i)).getBankName());
		}
		return names;
	}

	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(String.valueOf(adapter.getItem(i)));
		}
		return rows;
	}
}
