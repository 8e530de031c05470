/*
 * A section here is the upper-cased first letter of an item's pinyin as a char code, not an index.
 * getView shows the letter on a row only when that row is the first with its letter. The list must
 * therefore be sorted by pinyin for each letter to appear once. Other rows show a divider instead.
 * updateListView swaps in a new list and redraws.
 */
package me.andpay.ebiz.cmview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import me.andpay.ebiz.R;

/**
 * 按拼音首字母分组显示 SortListItem 的列表（如城市），每组第一项显示字母。
 */
public class SortListAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;

	private List<? extends SortListItem> list;

	public SortListAdapter(Context mContext, List<? extends SortListItem> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<? extends SortListItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Reused rows are passed back in. Both branches below set the visibility of both
			// views, so a reused row never keeps the other state.
			view = LayoutInflater.from(mContext).inflate(R.layout.com_sort_list_item_layout, null);
		}
		SortListItem item = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.sort_list_indicator);
		TextView divider = (TextView) view.findViewById(R.id.sort_list_divider);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(item.getPinYin().substring(0, 1).toUpperCase());
			divider.setVisibility(View.GONE);
		} else {
			letter.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
		}
		// This list always hides the icon.
		view.findViewById(R.id.sort_list_item_icon).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.sort_list_item)).setText(item.getName());
		return view;
	}

	/**
	 * 该位置所在分组：拼音首字母（大写）的 char 值。
	 */
	public int getSectionForPosition(int position) {
		// Needs a non-empty pinyin. Example: "beijing" gives 'B', which is 66.
		return Character.toUpperCase(list.get(position).getPinYin().charAt(0));
	}

	/**
	 * 首字母为 section 的第一项的位置；没有时为 -1。
	 */
	public int getPositionForSection(int section) {
		// Scans from the start, so each call takes time in proportion to the list size, and
		// getView calls it for every row.
		for (int i = 0; i < getCount(); i++) {
			if (Character.toUpperCase(list.get(i).getPinYin().charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
