package me.andpay.ebiz.cmview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.andpay.ebiz.R;

/**
 * A layout of two children named by the styleable PullActivateLayout: the action view at the top
 * and the tool view over it. Pulling the tool view down while its content is at the top moves it
 * with the finger (at half speed) and reveals the action view. Released past the action view's
 * height, the pull "snaps to the top" (OnPullListener.onSnapToTop) and the tool view stays below
 * the action view if stopping there is enabled; otherwise it goes back and the action view hides.
 */
public class PullActivateLayout extends FrameLayout {

	public interface OnPullListener {
		/** The pull went past the action view's height. */
		void onPullOut();

		/** The pull came back under the action view's height. */
		void onPullIn();

		/** Released while pulled out. */
		void onSnapToTop();
	}

	public interface OnPullStateListener {
		void onHide();

		void onShow();
	}

	private int actionViewId;

	private int toolViewId;

	private View actionView;

	private View toolView;

	private boolean enableStopInActionView;

	private boolean pullOut;

	private OnPullListener onPullListener;

	private OnPullStateListener onPullStateListener;

	public PullActivateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullActivateLayout);
		actionViewId = a.getResourceId(R.styleable.PullActivateLayout_actionViewId, View.NO_ID);
		toolViewId = a.getResourceId(R.styleable.PullActivateLayout_toolViewId, View.NO_ID);
		a.recycle();
	}

	private final PullDrag drag = new PullDrag(getContext()) {
		@Override
		boolean canScrollUp() {
			return PullActivateLayout.canScrollUp(toolView);
		}

		@Override
		void onPull(float pull) {
			moveTo(pull);
		}

		@Override
		void onRelease() {
			if (pullOut && onPullListener != null) {
				onPullListener.onSnapToTop();
			}
			if (pullOut && enableStopInActionView) {
				moveTo(actionView.getHeight());
				if (onPullStateListener != null) {
					onPullStateListener.onShow();
				}
			} else {
				hideActionView();
			}
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		actionView = findViewById(actionViewId);
		toolView = findViewById(toolViewId);
	}

	public void setEnableStopInActionView(boolean enable) {
		this.enableStopInActionView = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		drag.enabled = enable;
	}

	public boolean isPullOut() {
		return pullOut;
	}

	public void setOnActionPullListener(OnPullListener listener) {
		this.onPullListener = listener;
	}

	public void setOnPullStateChangeListener(OnPullStateListener listener) {
		this.onPullStateListener = listener;
	}

	/**
	 * Moves the tool view back to the top.
	 */
	public void hideActionView() {
		moveTo(0);
		if (onPullStateListener != null) {
			onPullStateListener.onHide();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (actionView == null || toolView == null) {
			return false;
		}
		return drag.intercept(ev, toolView.getTranslationY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return drag.touch(ev) || super.onTouchEvent(ev);
	}

	private void moveTo(float y) {
		toolView.setTranslationY(y);
		boolean out = y >= actionView.getHeight() && y > 0;
		if (out != pullOut) {
			pullOut = out;
			if (onPullListener != null) {
				if (out) {
					onPullListener.onPullOut();
				} else {
					onPullListener.onPullIn();
				}
			}
		}
	}

	private static boolean canScrollUp(View view) {
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
