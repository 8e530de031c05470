package me.andpay.ebiz.biz.activity;

import static me.andpay.ebiz.test.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.fragment.SelfExpandInfoFragment;
import me.andpay.ebiz.test.StandInServerRule;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import standin.server.service.StandInData;

/**
 * Application progress, from the home screen's progress tab after logging in
 * as 13800138000 with merchant P1001, whose seed applications are 20250605-0001 (returned, channel
 * 2), 20250603-0002 (refused, channel 3), 20250601-0003 (in review, channel 6) and 20250528-0004
 * (opened, channel 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationProgressTest {

	@Rule
	public StandInServerRule server = new StandInServerRule();

	private HomePageActivity home;

	private SelfExpandInfoFragment progress;

	private void openProgress() throws Exception {
		Intent intent = logIn("13800138000", "123456", "上海云桥商贸有限公司");
		intent.putExtra("fragmentTag", HomePageActivity.TAG_SELFEXPANDINFO);
		home = open(intent);
		progress = (SelfExpandInfoFragment) home.getSupportFragmentManager()
				.findFragmentByTag(HomePageActivity.TAG_SELFEXPANDINFO);
		waitForList(progress.getView());
	}

	private View view(int id) {
		return progress.getView().findViewById(id);
	}

	private String filterTitle(String tag) {
		return ((TextView) view(R.id.com_fliterbar).findViewWithTag(tag).findViewById(R.id.fliterbar_tv)).getText()
				.toString();
	}

	private int shown() {
		return progress.getAdapter() == null || view(R.id.com_list_layout).getVisibility() != View.VISIBLE ? 0
				: progress.getAdapter().getCount();
	}

	private void waitForCount(final int count) throws Exception {
		waitUntil(count + " applications", new Callable<Boolean>() {
			public Boolean call() {
				return shown() == count;
			}
		});
	}

	private SubmitedInfoActivity openDetail(String applyId) throws Exception {
		for (int i = 0; i < progress.getAdapter().getCount(); i++) {
			if (applyId.equals(((PartyApply) progress.getAdapter().getItem(i)).getApplyId())) {
				progress.getTqm_txn_list_lv().performItemClick(null, i, i);
			}
		}
		return open(nextStarted(home));
	}

	/**
	 * The tab first asks for the returned applications; a channel filter narrows them; the
	 * status filter shows all of them again.
	 */
	@Test
	public void listsReturnedApplicationsThenFilters() throws Exception {
		openProgress();
		assertEquals("待补件", filterTitle("reviewState"));
		assertEquals(1, shown());
		assertEquals("20250605-0001", ((PartyApply) progress.getAdapter().getItem(0)).getApplyId());

		chooseFilter(progress.getView(), "reviewState", 0); // 全部状态
		waitForCount(4);
		chooseFilter(progress.getView(), "reviewStyle", 3); // 展业面签
		waitForCount(2);
		assertEquals("展业面签", filterTitle("reviewStyle"));
		for (int i = 0; i < 2; i++) {
			assertEquals("2", ((PartyApply) progress.getAdapter().getItem(i)).getApplyChannel());
		}
	}

	/** With no returned application the first query falls back to all of them. */
	@Test
	public void withoutReturnedApplicationsShowsAll() throws Exception {
		StandInData.get().setApplicationStatus("20250605-0001", "0", null, null);
		openProgress();
		waitForCount(4);
		assertEquals("全部状态", filterTitle("reviewState"));
	}

	/**
	 * A refused application shows its reason; going back opens the stopped home screen's progress
	 * tab on the refused ones, once: the filter chosen next stays when the tab is shown again.
	 */
	@Test
	public void refusedApplicationShowsReasonAndReturnsToRefused() throws Exception {
		openProgress();
		chooseFilter(progress.getView(), "reviewState", 4); // 已拒绝
		waitForCount(1);
		chooseFilter(progress.getView(), "reviewStyle", 0); // 全部渠道
		waitForCount(1);

		SubmitedInfoActivity detail = openDetail("20250603-0002");
		assertEquals("提交拒绝", detail.titleView.getText().toString());
		assertEquals("经营场所照片与经营范围不符", detail.errorText.getText().toString());
		assertEquals("返回", detail.returnButton.getText().toString());

		detail.returnButton.performClick();
		Intent back = nextStarted(detail);
		assertEquals(HomePageActivity.TAG_SELFEXPANDINFO, back.getStringExtra("fragmentTag"));
		assertEquals("已拒绝", back.getStringExtra("returnTag"));
		assertTrue(detail.isFinishing());

		reopen(back);
		waitForCount(1);
		assertEquals("已拒绝", filterTitle("reviewState"));
		assertEquals("全部渠道", filterTitle("reviewStyle"));
		assertEquals("20250603-0002", ((PartyApply) progress.getAdapter().getItem(0)).getApplyId());

		chooseFilter(progress.getView(), "reviewState", 0); // 全部状态
		waitForCount(4);
		tap(home.bottomBar.getTabView(HomePageActivity.TAG_SELFEXPANDBUSINESS));
		tap(home.bottomBar.getTabView(HomePageActivity.TAG_SELFEXPANDINFO));
		waitForCount(4);
		assertEquals("全部状态", filterTitle("reviewState"));
	}

	/**
	 * A returned application shows the reviewer's reasons; "修改资料" opens the
	 * registration screens on its data, with only the fields found wrong left editable; the
	 * corrected application is submitted again under its number and is in review.
	 */
	@Test
	public void returnedApplicationIsModified() throws Exception {
		StandInData.get().setApplicationStatus("20250605-0001", "1", new String[] { "身份证号码有误" },
				Collections.singletonMap("certNo", "身份证号码有误"));
		openProgress();

		SubmitedInfoActivity detail = openDetail("20250605-0001");
		assertEquals("待补件", detail.titleView.getText().toString());
		assertEquals("身份证号码有误", detail.errorText.getText().toString());
		assertEquals("修改资料", detail.returnButton.getText().toString());

		detail.returnButton.performClick();
		Intent next = nextStarted(detail);
		assertEquals(RegisterPersonalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("biz_add_evidence_flow", TiFlowControlImpl.instanceControl().getCurrentFlowName());
		ExpandBusinessContext ctx = flowData();
		assertTrue(ctx.isModify());
		assertEquals("王建国", ctx.getPersonName());
		assertFalse(ctx.getCredentialPhotoMap().containsKey("16"));

		RegisterPersonalActivity personal = open(next);
		assertEquals("王建国", personal.nameEdit.getText().toString());
		assertFalse(personal.nameEdit.isEnabled());
		assertFalse(personal.phoneNumberEdit.isEnabled());
		assertTrue(personal.identityEdit.isEnabled());

		// the corrected ID number is resubmitted over the locked screens
		personal.identityEdit.setText("");
		WaitEvidenceActivity result = open(registerUntil(personal, WaitEvidenceActivity.class, false, ID));
		assertEquals("0", StandInData.get().getApplication("20250605-0001").getStatus());
		ApplyPartyRequest resubmitted = StandInData.get().getApplicationRequest("20250605-0001");
		assertEquals("11010519491231002X", resubmitted.getCertNo().replace(" ", ""));
		assertEquals("王建国", resubmitted.getPersonName());
		assertEquals("5411", resubmitted.getIndustryType());
		assertEquals(0, new BigDecimal("0.0038").compareTo(resubmitted.getFeeRate()));
		assertEquals("审核中", result.titleBar.getTitle());
		assertEquals("20250605-0001", ctx.getApplyId());
	}
}
