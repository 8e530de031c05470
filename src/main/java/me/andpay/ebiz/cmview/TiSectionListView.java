/*
 * Draws a pinned header over the list. onMeasure and onLayout size and place the header, each
 * scroll and layout runs configurePinnedHeader again, and dispatchDraw paints the header after the
 * rows while it is flagged visible. The view registers itself as its own scroll listener. A
 * listener set by callers is kept aside and gets every call after the header has been updated. An
 * adapter wrapped in a HeaderViewListAdapter is unwrapped to reach the TiSectionListAdapter.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a TiSectionListAdapter that keeps the header of the top row's section pinned at
 * its top; the next section's first row pushes it up.
 */
public class TiSectionListView extends ListView implements AbsListView.OnScrollListener {

	private View pinnedHeaderView;

	private boolean pinnedHeaderVisible;

	private OnScrollListener onScrollListener;

	public TiSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super so the list reports scrolls to this view; the override below keeps callers
		// from replacing it.
		super.setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		this.pinnedHeaderView = view;
		// Turns off the top fade so it does not cover the header drawn at the top.
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configurePinnedHeader(firstVisibleItem);
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// The header is not a child of the list, so it has a measured height only if it is
			// measured here.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
			// Recomputed after every layout, since the rows may have moved.
			configurePinnedHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderVisible) {
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

	private void configurePinnedHeader(int position) {
		TiSectionListAdapter<?> adapter = sectionAdapter();
		// Reset first, so every early return leaves the header hidden, for example when the
		// adapter has 0 items.
		pinnedHeaderVisible = false;
		if (pinnedHeaderView == null || adapter == null || position >= adapter.getCount()) {
			return;
		}
		int section = adapter.getSectionForPosition(position);
		adapter.configureSectionView(pinnedHeaderView, section, position);

		int height = pinnedHeaderView.getMeasuredHeight();
		int y = 0;
		View firstChild = getChildAt(0);
		// The header is pushed up only when the top row is the last of its section and its bottom
		// is above the header's height. Example: height 40 and first child's bottom 25 give y =
		// -15, so the header's bottom lines up with that row's bottom.
		if (firstChild != null && section + 1 < adapter.getAll().size()
				&& adapter.getPositionForSection(section + 1) == position + 1
				&& firstChild.getBottom() < height) {
			y = firstChild.getBottom() - height;
		}
		pinnedHeaderView.layout(0, y, pinnedHeaderView.getMeasuredWidth(), height + y);
		pinnedHeaderVisible = true;
	}

	private TiSectionListAdapter<?> sectionAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Any other adapter gives null, which keeps the header hidden.
		return adapter instanceof TiSectionListAdapter ? (TiSectionListAdapter<?>) adapter : null;
	}
}
