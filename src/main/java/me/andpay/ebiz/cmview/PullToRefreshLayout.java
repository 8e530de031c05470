/*
 * A vertical LinearLayout that, after initView, holds a header above the list; the header's height
 * follows the pull. A shared PullDrag decides when a downward drag on the list is taken over, and
 * reports the pull distance and the release. The refreshing and loading flags keep the two
 * operations apart: while either is set, drags are not intercepted, and a load never starts during
 * a refresh. The listener is only told to start; the caller ends the work with stopRefresh or
 * stopLoadMore.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.util.DensityUtil;

/**
 * Pull-to-refresh and load-more around the ListView it holds (id list_view). Pulling the list down
 * from its top opens a header; released past REFRESH_HEIGHT_DP it stays open and asks the listener
 * to refresh until stopRefresh. The footer (com_xlistview_footer) under the last row asks it to
 * load more when tapped, until stopLoadMore.
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface IOperationListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Both the release threshold and the height the header holds while refreshing, in dp; the
	 * constructor converts it, for example to 120 px at density 2.
	 */
	private static final int REFRESH_HEIGHT_DP = 60;

	private ListView listView;

	private View headerView;

	private TextView noteText;

	private TextView timeText;

	private ProgressBar refreshProgress;

	private View footerContent;

	private TextView footerText;

	private ProgressBar footerProgress;

	private IOperationListener listener;

	private boolean pullLoadEnable = true;

	private boolean refreshing;

	private boolean loading;

	private int refreshHeight;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = DensityUtil.dip2px(context, REFRESH_HEIGHT_DP);
	}

	private final PullDrag drag = new PullDrag(getContext()) {
		@Override
		boolean canScrollUp() {
			// Only the list's own scroll position counts; other children are not checked.
			return listView.canScrollVertically(-1);
		}

		@Override
		void onPull(float pull) {
			// pull is already half the finger's travel and never negative, so a 200 px drag gives
			// a 100 px header.
			int height = (int) pull;
			setHeaderHeight(height);
			noteText.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
		}

		@Override
		void onRelease() {
			// The decision uses the header height last set by onPull, so the threshold is checked
			// where the finger was lifted.
			if (headerView.getLayoutParams().height >= refreshHeight) {
				startRefresh();
			} else {
				setHeaderHeight(0);
			}
		}
	};

	/**
	 * Adds the header and the footer; call it once after inflation.
	 */
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// list_view must already be a child of this layout when initView runs.
		listView = (ListView) findViewById(R.id.list_view);

		headerView = inflater.inflate(R.layout.common_refresh_header, this, false);
		noteText = (TextView) headerView.findViewById(R.id.pull_note);
		timeText = (TextView) headerView.findViewById(R.id.refresh_time);
		refreshProgress = (ProgressBar) headerView.findViewById(R.id.refresh_progress);
		// Index 0 puts the header above the list in the vertical layout; height 0 keeps it hidden
		// until pulled.
		addView(headerView, 0);
		setHeaderHeight(0);

		View footerView = inflater.inflate(R.layout.com_xlistview_footer, listView, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerText = (TextView) footerView.findViewById(R.id.xlistview_footer_loadmore_tv);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as a non-selectable footer, so only a click on footerContent starts a load.
		listView.addFooterView(footerView, null, false);
		// Applies a setPullLoadEnable call made before initView, when footerContent was still
		// null.
		setPullLoadEnable(pullLoadEnable);
	}

	public void setIOperationListener(IOperationListener listener) {
		this.listener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		drag.enabled = enable;
		// A refresh already running keeps its header open until stopRefresh closes it.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
		if (footerContent != null) {
			footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void stopRefresh() {
		// Only a refresh in progress hides the progress bar and updates the time, for example to
		// 14:05; the header closes in either case.
		if (refreshing) {
			refreshing = false;
			refreshProgress.setVisibility(View.GONE);
			timeText.setText("最后更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.INVISIBLE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Does nothing while the footer is disabled, a load is running or a refresh is running, so
		// onLoadMore is not called again before stopLoadMore.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerText.setVisibility(View.INVISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void startRefresh() {
		refreshing = true;
		// The header is held at the threshold height; because refreshing is now set, new drags are
		// not intercepted until stopRefresh.
		setHeaderHeight(refreshHeight);
		refreshProgress.setVisibility(View.VISIBLE);
		noteText.setText("正在刷新...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Also declines before initView, while listView is still null.
		if (refreshing || loading || listView == null) {
			return false;
		}
		// Passes 0 as the distance already pulled, because a drag never begins during a refresh,
		// so the header is always closed at that point.
		return drag.intercept(ev, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return drag.touch(ev) || super.onTouchEvent(ev);
	}

	/**
	 * Changes only the layout height; 0 hides the header without removing it.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}
}
