package me.andpay.ebiz.cmview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ebiz.biz.adapter.ReviewListAdapter;

/**
 * The month sections of a list: a refresh that brings an item of a month not listed yet puts that
 * month first. No screen's test reaches it (the invitation list's refresh adds to a month already
 * listed; paging and the sections' positions are that test's path).
 */
@RunWith(RobolectricTestRunner.class)
public class TiSectionListAdapterTest {

	@Test
	public void refreshOfANewMonthPutsItFirst() {
		LinkedList<PartyApply> page = new LinkedList<PartyApply>();
		page.add(apply("1", 2));
		ReviewListAdapter adapter = new ReviewListAdapter(page, Robolectric.buildActivity(Activity.class).get());
		adapter.addValue(apply("2", 3), true);
		assertArrayEquals(new Object[] { "2024-04月", "2024-03月" }, adapter.getSections());
		assertEquals("2", adapter.getItem(0).getApplyId());
	}

	private static PartyApply apply(String id, int month) {
		PartyApply apply = new PartyApply();
		apply.setApplyId(id);
		apply.setApplyTime(new GregorianCalendar(2024, month, 1, 10, 0).getTime());
		return apply;
	}
}
