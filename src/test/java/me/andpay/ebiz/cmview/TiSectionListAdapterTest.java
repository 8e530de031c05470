package me.andpay.ebiz.cmview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ebiz.biz.adapter.ReviewListAdapter;

/**
 * The application list's month sections, as its callback fills them: a page groups by month, more
 * pages append, a refresh puts newer applications at the head of their month or of a new first
 * month.
 */
@RunWith(RobolectricTestRunner.class)
public class TiSectionListAdapterTest {

	@Test
	public void applicationsGroupByMonthAndRefreshAddsAtHead() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ReviewListAdapter adapter = new ReviewListAdapter(
				page(apply("5", 2024, 3, 20), apply("4", 2024, 3, 2), apply("3", 2024, 2, 11)), activity);
		assertArrayEquals(new Object[] { "2024-03月", "2024-02月" }, adapter.getSections());
		assertEquals(2, adapter.getPositionForSection(1));
		assertEquals(1, adapter.getSectionForPosition(2));

		adapter.addValues(page(apply("2", 2024, 2, 1), apply("1", 2024, 1, 15)));
		assertArrayEquals(new Object[] { "2024-03月", "2024-02月", "2024-01月" }, adapter.getSections());
		assertEquals("2", adapter.getItem(3).getApplyId());

		adapter.addValue(apply("6", 2024, 3, 28), true);
		adapter.addValue(apply("7", 2024, 4, 1), true);
		assertArrayEquals(new Object[] { "2024-04月", "2024-03月", "2024-02月", "2024-01月" }, adapter.getSections());
		assertEquals(7, adapter.getCount());
		assertEquals("6", adapter.getItem(1).getApplyId());
		assertEquals(date(2024, 4, 1), adapter.getMaxApplyTime());
		assertEquals(date(2024, 1, 15), adapter.getMinApplyTime());
	}

	private static LinkedList<PartyApply> page(PartyApply... applies) {
		LinkedList<PartyApply> page = new LinkedList<PartyApply>();
		for (PartyApply apply : applies) {
			page.add(apply);
		}
		return page;
	}

	private static PartyApply apply(String id, int year, int month, int day) {
		PartyApply apply = new PartyApply();
		apply.setApplyId(id);
		apply.setApplyTime(date(year, month, day));
		return apply;
	}

	private static Date date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, 10, 0);
		return calendar.getTime();
	}
}
