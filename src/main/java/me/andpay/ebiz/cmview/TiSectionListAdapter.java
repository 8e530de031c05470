package me.andpay.ebiz.cmview;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.LinkedList;

/**
 * A list of items grouped in sections (for example by month), shown in a TiSectionListView. Items
 * go into the section named by getSectionDesc; a section is created (at the head or the tail) when
 * no section of that name exists yet. Each row is built by getSectionItemView and gets its header
 * shown by bindSectionHeader when it is the first of its section; the list's pinned header is
 * filled by configureSectionView.
 */
public abstract class TiSectionListAdapter<T> extends BaseAdapter implements SectionIndexer {

	protected LinkedList<Pair<String, LinkedList<T>>> all = new LinkedList<Pair<String, LinkedList<T>>>();

	public abstract String getSectionDesc(T item);

	public abstract View getSectionItemView(int section, int index, View convertView, ViewGroup parent);

	public abstract long getItemId(int section, int index);

	protected abstract void bindSectionHeader(View view, int section, boolean displaySectionHeader);

	public abstract void configureSectionView(View header, int section, int firstVisiblePosition);

	public abstract void destory();

	/**
	 * Appends the items in order.
	 */
	public void addValues(LinkedList<T> items) {
		for (T item : items) {
			addValue(item, false);
		}
	}

	/**
	 * Adds the item first (atHead) or last in its section.
	 */
	public void addValue(T item, boolean atHead) {
		String desc = getSectionDesc(item);
		for (Pair<String, LinkedList<T>> section : all) {
			if (section.first.equals(desc)) {
				if (atHead) {
					section.second.addFirst(item);
				} else {
					section.second.addLast(item);
				}
				return;
			}
		}
		LinkedList<T> items = new LinkedList<T>();
		items.add(item);
		Pair<String, LinkedList<T>> section = new Pair<String, LinkedList<T>>(desc, items);
		if (atHead) {
			all.addFirst(section);
		} else {
			all.addLast(section);
		}
	}

	public LinkedList<Pair<String, LinkedList<T>>> getAll() {
		return all;
	}

	public T getSectionItem(int section, int index) {
		return all.get(section).second.get(index);
	}

	public int getSectionItemCount(int section) {
		return all.get(section).second.size();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Pair<String, LinkedList<T>> section : all) {
			count += section.second.size();
		}
		return count;
	}

	@Override
	public T getItem(int position) {
		int section = getSectionForPosition(position);
		return getSectionItem(section, position - getPositionForSection(section));
	}

	@Override
	public long getItemId(int position) {
		int section = getSectionForPosition(position);
		return getItemId(section, position - getPositionForSection(section));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int index = position - getPositionForSection(section);
		View view = getSectionItemView(section, index, convertView, parent);
		bindSectionHeader(view, section, index == 0);
		return view;
	}

	@Override
	public Object[] getSections() {
		Object[] sections = new Object[all.size()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = all.get(i).first;
		}
		return sections;
	}

	/**
	 * The position of the section's first item; past the last section, the item count.
	 */
	@Override
	public int getPositionForSection(int section) {
		int position = 0;
		for (int i = 0; i < section && i < all.size(); i++) {
			position += all.get(i).second.size();
		}
		return position;
	}

	/**
	 * The section of the item at the position; past the last item, the last section.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int end = 0;
		for (int i = 0; i < all.size(); i++) {
			end += all.get(i).second.size();
			if (position < end) {
				return i;
			}
		}
		return all.size() - 1;
	}
}
