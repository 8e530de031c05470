package me.andpay.ebiz.biz.register;

import static me.andpay.ebiz.biz.register.RegisterDriver.*;
import static me.andpay.ebiz.test.ScreenDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.scan.ScanBankCardActivity;
import me.andpay.ebiz.biz.scan.ShowBankCardActivity;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.util.DataBaseUtil;
import me.andpay.ebiz.test.ScreenDriver;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.mobile.ocr.StandInCamera;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.lnk.TiRemoteParamsReader;
import standin.server.service.StandInData;

/**
 * The settlement account and submitting the application (J26-J32), inside the registration flow
 * the dashboard starts, against the stand-in server. 张伟's merchant 上海云桥商贸 offers T+0 to
 * personal accounts at 工行, 建行 and 招行; the seed's cards: 622202 工行 debit, 625330 工行
 * credit, 622892 上海银行 debit (a bank without personal fast settlement).
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementAccountTest {

	private static final String ICBC_CARD = "6222020200112233";

	@Rule
	public StandInServerRule server = new StandInServerRule();

	private ActivityController<SelectAccountActivity> account;

	/** A new process whose launcher has copied the asset databases (FirstPageActivity). */
	@Before
	public void freshProcess() throws Exception {
		ScreenDriver.freshProcess();
		DataBaseUtil.copyDatabaseArray(RuntimeEnvironment.getApplication());
		StandInCamera.setCard();
	}

	/** J26: each row opens once the one before it has a value; the number finds its bank on the phone. */
	@Test
	public void rowsOpenInTurnAndTheNumberFindsItsBankLocally() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_merchant_layout);
		assertFalse(screen.isClickable(R.id.biz_select_account_number_lay));
		assertFalse(screen.nextBtn.isEnabled());
		screen.selectBankLayout.performClick();
		assertTrue(nothingStarted());

		// a company merchant's account is the company's or the person's
		tap(screen.selectAccountLayout);
		ScreenDriver.pick(dialogShowing(), R.id.lam_merchant_select_list, "王小明的咖啡馆");
		assertTrue(flowContext().isSettleAccountCorpFlag());
		assertTrue(screen.isClickable(R.id.biz_select_account_number_lay));
		assertFalse(screen.isClickable(R.id.biz_select_bank_name_lay));

		flowContext().setSettleAccountNo(ICBC_CARD);
		screen = resumeAccount();
		assertEquals("6222 0202 0011 2233", screen.accountNumberTextView.getText().toString());
		assertEquals("中国工商银行", screen.bankNameTextView.getText().toString());
		assertEquals("01020000", flowContext().getSettleCardIssuerId());
		assertTrue(screen.isClickable(R.id.biz_select_bank_name_lay));
		assertTrue(screen.isClickable(R.id.biz_select_bank_city_lay));
		assertFalse(screen.isClickable(R.id.biz_select_bank_branch_lay));

		screen = chooseCity(screen);
		assertEquals("上海市浦东新区", screen.cityTextView.getText().toString());
		assertTrue(screen.isClickable(R.id.biz_select_bank_branch_lay));
		assertFalse(screen.nextBtn.isEnabled());
	}

	/** J27: a typed personal card is checked by the server and kept with its bank. */
	@Test
	public void typedCardIsCheckedByTheServer() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout);
		InputCardNumberActivity input = toCardNumber(screen);
		ScreenDriver.type(input.cardNoInputEdit, ICBC_CARD);
		assertEquals("中国工商银行", input.bankNameText.getText().toString());
		tap(input.sureButton);

		screen = backToAccount(input);
		assertEquals(ICBC_CARD, flowContext().getSettleAccountNo());
		assertEquals("01020000", flowContext().getSettleCardIssuerId());
		assertEquals("中国工商银行", screen.bankNameTextView.getText().toString());
		// the bank came with the card: it can't be changed, the city comes next
		assertFalse(screen.isClickable(R.id.biz_select_bank_name_lay));
		assertTrue(screen.isClickable(R.id.biz_select_bank_city_lay));
	}

	/** J27: a credit card, and a card the server doesn't know, are refused. */
	@Test
	public void creditCardOrUnknownCardIsRefused() throws Exception {
		InputCardNumberActivity input = toCardNumber(toAccount(R.id.biz_dashboard_selfemployed_layout));
		ScreenDriver.type(input.cardNoInputEdit, "6253300000000000");
		tap(input.sureButton);
		assertEquals("您的卡号不是借记卡。", promptAndClose());

		input.cardNoInputEdit.setText("");
		// 621799 is in the phone's card list (邮储) but not the server's
		ScreenDriver.type(input.cardNoInputEdit, "6217990000000000");
		tap(input.sureButton);
		assertEquals("收款账户只支持借记卡，请重新填写", promptAndClose());
		assertFalse(input.isFinishing());
		assertNull(flowContext().getSettleAccountNo());
	}

	/** J28: the scanned card is shown, checked by the server and kept. */
	@Test
	public void scannedCardIsCheckedAndKept() throws Exception {
		StandInCamera.setCard("6222 0212 3456 7890");
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout);
		tap(screen.scanBank);
		open(nextStarted(ScanBankCardActivity.class));
		ShowBankCardActivity shown = open(nextStarted(ShowBankCardActivity.class));
		assertEquals("6222 0212 3456 7890", shown.showBankName.getText().toString());
		tap(shown.sureButton);

		screen = backToAccount(shown);
		assertEquals("6222021234567890", flowContext().getSettleAccountNo());
		assertEquals("6222 0212 3456 7890", screen.accountNumberTextView.getText().toString());
		assertEquals("中国工商银行", screen.bankNameTextView.getText().toString());
	}

	/** J29: the server's banks, hot ones first then by pinyin; the letter bar jumps; a pick is kept. */
	@Test
	public void bankIsPickedFromTheServersList() throws Exception {
		SelectBankActivity banks = toBankList();
		await(() -> banks.sortListView.getVisibility() == View.VISIBLE);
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
		SelectAccountActivity screen = backToAccount(banks);
		assertEquals("招商银行", flowContext().getSettleAccountPrimaryBankName());
		assertEquals("03080000", flowContext().getSettleCardIssuerId());
		assertEquals("招商银行", screen.bankNameTextView.getText().toString());
		assertTrue(screen.isClickable(R.id.biz_select_bank_city_lay));
	}

	/** J29: without the server the list offers to reload, which then shows the banks. */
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
			banks = open(nextStarted(SelectBankActivity.class));
			await(() -> banks.netErrorLayout.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, banks.sortListView.getVisibility());
		} finally {
			System.setProperty(TiRemoteParamsReader.SERVER_PORT, port);
		}
		tap(banks.netErrorLayout);
		await(() -> banks.sortListView.getVisibility() == View.VISIBLE);
		assertEquals(6, banks.sortListView.getAdapter().getCount());
		assertEquals(View.GONE, banks.netErrorLayout.getVisibility());
	}

	/** J30: branches of the account's bank in its city, by keyword; the pick keeps name and CNAPS code. */
	@Test
	public void branchIsFoundByKeyword() throws Exception {
		SearchBranchActivity search = toBranchSearch();
		search(search, "张江");
		await(() -> search.resultLayout.getVisibility() == View.VISIBLE);
		ListView list = search.branchListView;
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("中国工商银行股份有限公司上海市张江支行", list.getAdapter().getItem(0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		SelectAccountActivity screen = backToAccount(search);
		assertEquals("102290000011", flowContext().getSettleAccountBankCnapsCode());
		assertEquals("中国工商银行股份有限公司上海市张江支行", screen.branchTextView.getText().toString());
		assertTrue(screen.nextBtn.isEnabled());
	}

	/** J30: nothing found names the keyword; "can't find it" lets the branch be typed in. */
	@Test
	public void branchNotFoundIsTypedInByHand() throws Exception {
		SearchBranchActivity search = toBranchSearch();
		search(search, "外滩");
		assertTrue(promptAndClose().startsWith("找不到【外滩】相关的支行"));

		tap(search.cantFindBranchText);
		InputBranchActivity input = open(nextStarted(InputBranchActivity.class));
		assertFalse(input.sureButton.isEnabled());
		ScreenDriver.type(input.branchNameEditText, "中国工商银行上海外滩支行");
		assertTrue(input.sureButton.isEnabled());
		tap(input.sureButton);

		await(input::isFinishing);
		SelectAccountActivity screen = backToAccount(search);
		assertEquals("中国工商银行上海外滩支行", screen.branchTextView.getText().toString());
		assertTrue(screen.nextBtn.isEnabled());
	}

	/** J31: a slow bank is warned of; its link lists the server's fast banks by account kind. */
	@Test
	public void slowBankLeadsToTheFastBanks() throws Exception {
		InputCardNumberActivity input = toCardNumber(toAccount(R.id.biz_dashboard_selfemployed_layout));
		ScreenDriver.type(input.cardNoInputEdit, "6228920000000000");
		assertEquals(View.VISIBLE, input.supportFastHintText.getVisibility());
		tap(input.sureButton);
		clickSure(OperationDialog.class);
		assertEquals("", input.cardNoInputEdit.getText().toString());
		assertEquals(View.VISIBLE, input.supportFastBanksText.getVisibility());

		tap(input.supportFastBanksText);
		SupportFastPayBankActivity fast = open(nextStarted(SupportFastPayBankActivity.class));
		await(() -> fast.bankListView.getAdapter() != null);
		assertEquals(Arrays.asList("个人账户", "1. 中国工商银行", "2. 中国农业银行", "3. 中国银行", "4. 中国建设银行",
				"5. 招商银行", "对公账户", "1. 中国工商银行", "2. 中国农业银行", "3. 中国银行", "4. 中国建设银行", "5. 上海银行"),
				rows(fast.bankListView.getAdapter()));
	}

	/** J31: with T+0 on for a personal account, the link lists the merchant's T+0 banks. */
	@Test
	public void dailyPayBanksComeFromTheMerchantsT0Settings() throws Exception {
		SelectAccountActivity screen = toAccount(R.id.biz_dashboard_selfemployed_layout, true);
		assertEquals(View.VISIBLE, screen.supportT0BanksText.getVisibility());
		tap(screen.supportT0BanksText);
		SupportDailyPayBankActivity daily = open(nextStarted(SupportDailyPayBankActivity.class));
		assertEquals(Arrays.asList("1.中国工商银行", "2.中国建设银行", "3.招商银行"), rows(daily.bankListView.getAdapter()));
	}

	/** J32: the application is filed with the account and waits for review; the result screen closes the flow and opens the progress tab. */
	@Test
	public void applicationIsSubmitted() throws Exception {
		SelectAccountActivity screen = toCompleteAccount();
		tap(screen.nextBtn);
		WaitEvidenceActivity result = open(nextStarted(WaitEvidenceActivity.class));

		String applyId = flowContext().getApplyId();
		assertNotNull(applyId);
		PartyApply apply = StandInData.get().getApplication(applyId);
		assertEquals("王小明的咖啡馆", apply.getPartyName());
		assertEquals(PartyApplyStatuses.WAITING_FOR_OPEN_SETTLE, apply.getStatus());
		ApplyPartyRequest request = StandInData.get().getApplicationRequest(applyId);
		assertEquals(ICBC_CARD, request.getSettleAccountNo());
		assertEquals("102290000011", request.getSettleAccountBankCnapsCode());
		assertEquals(0, new BigDecimal("0.0045").compareTo(request.getFeeRate()));
		assertTrue(((ListView) result.findViewById(R.id.seb_progress_listview)).getAdapter().getCount() > 0);

		tap(result.returnButton);
		assertFalse(TiFlowControlImpl.instanceControl().isInFlow());
		assertTrue(result.isFinishing());
		// back home on the progress tab
		Intent home = nextStarted(HomePageActivity.class);
		assertEquals(HomePageActivity.TAG_SELFEXPANDINFO, home.getStringExtra("fragmentTag"));
	}

	/** J32: an application the server refuses shows its reason and stays on the account. */
	@Test
	public void refusedApplicationShowsTheServersReason() throws Exception {
		SelectAccountActivity screen = toCompleteAccount();
		flowContext().setCertNo("110105194912310021");
		tap(screen.nextBtn);
		assertEquals("身份证号码不正确", promptAndClose());
		assertNull(flowContext().getApplyId());
		assertFalse(screen.isFinishing());
	}

	// ---------------------------------------------------------------------------------------

	private SelectAccountActivity toAccount(int tile) throws Exception {
		return toAccount(tile, false);
	}

	/**
	 * 张伟 logs in with 上海云桥商贸, taps the dashboard tile; the flow's data is then as the
	 * screens before the account leave it (person, shop, fee rate, T+0), and the account screen
	 * opens in the flow.
	 */
	private SelectAccountActivity toAccount(int tile, boolean t0) throws Exception {
		startRegistration(open(ScreenDriver.logIn("13800138000", "123456", "上海云桥商贸有限公司")), tile);
		ExpandBusinessContext context = flowContext();
		context.setPersonName("王小明");
		context.setCertNo(VALID_ID);
		context.setMobile("13712345678");
		context.setPartyName("王小明的咖啡馆");
		context.setFeeRate(new BigDecimal("0.45"));
		if ("0".equals(context.getMicroPartyType())) {
			context.setSettleAccountHolder("王小明");
		}
		if (t0) {
			context.setT0SettleFlag(true);
			context.setT0SettleSrvFeeRate(new BigDecimal("0.3"));
			context.setT0SettleQuota(new BigDecimal("20000"));
		}
		account = Robolectric.buildActivity(SelectAccountActivity.class).setup();
		return account.get();
	}

	private InputCardNumberActivity toCardNumber(SelectAccountActivity screen) {
		tap(screen.inputCardNoLayout);
		return open(nextStarted(InputCardNumberActivity.class));
	}

	/** The bank row, after a card whose bank the phone doesn't know. */
	private SelectBankActivity toBankList() throws Exception {
		tap(toAccountWithUnknownBank().selectBankLayout);
		return open(nextStarted(SelectBankActivity.class));
	}

	private SelectAccountActivity toAccountWithUnknownBank() throws Exception {
		toAccount(R.id.biz_dashboard_selfemployed_layout);
		flowContext().setSettleAccountNo("6210000000000000");
		SelectAccountActivity screen = resumeAccount();
		assertEquals("", screen.bankNameTextView.getText().toString());
		return screen;
	}

	/** An 工行 card in 上海, then the branch row. */
	private SearchBranchActivity toBranchSearch() throws Exception {
		SelectAccountActivity screen = withCardAndCity();
		tap(screen.searchBranchLayout);
		return open(nextStarted(SearchBranchActivity.class));
	}

	private SelectAccountActivity withCardAndCity() throws Exception {
		toAccount(R.id.biz_dashboard_selfemployed_layout);
		flowContext().setSettleAccountNo(ICBC_CARD);
		return chooseCity(resumeAccount());
	}

	/** The city row: 上海市 → 上海市 → 浦东新区 on the city screens; the query carries the district's code. */
	private SelectAccountActivity chooseCity(SelectAccountActivity screen) throws Exception {
		tap(screen.selectCityLayout);
		SelectCityActivity city = open(nextStarted(SelectCityActivity.class));
		ScreenDriver.chooseCity(city, "上海市", "上海市", "浦东新区");
		return backToAccount(city);
	}

	private SelectAccountActivity toCompleteAccount() throws Exception {
		withCardAndCity();
		flowContext().setSettleAccountBankName("中国工商银行股份有限公司上海市张江支行");
		flowContext().setSettleAccountBankCnapsCode("102290000011");
		return resumeAccount();
	}

	/** The account screen shows again (its values are read on resume). */
	private SelectAccountActivity resumeAccount() {
		account.pause().resume();
		await(() -> true);
		return account.get();
	}

	private SelectAccountActivity backToAccount(Activity above) {
		await(above::isFinishing);
		return resumeAccount();
	}

	private void search(SearchBranchActivity search, String keyword) {
		search.searchBar.setSearchState();
		((EditText) search.searchBar.findViewById(R.id.searchbar_et)).setText(keyword);
		search.searchBar.findViewById(R.id.searchbar_dosearsh_tv).performClick();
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
			names.add(((me.andpay.ac.term.api.base.BankInfo) adapter.getItem(i)).getBankName());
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

	private static android.app.Dialog dialogShowing() {
		return dialog(android.app.Dialog.class);
	}

	private static String promptAndClose() {
		PromptDialog prompt = dialog(PromptDialog.class);
		String text = message(prompt);
		prompt.dismiss();
		return text;
	}
}
