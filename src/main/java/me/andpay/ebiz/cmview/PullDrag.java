package me.andpay.ebiz.cmview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The drag PullActivateLayout and PullToRefreshLayout share: a move down past the touch slop while
 * the content can't scroll up takes the touch; the pull then follows the finger at half speed
 * until the finger lifts. A disabled drag never starts.
 */
abstract class PullDrag {

	boolean enabled = true;

	private final int touchSlop;

	private boolean dragging;

	private float downY;

	PullDrag(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	abstract boolean canScrollUp();

	abstract void onPull(float pull);

	abstract void onRelease();

	/**
	 * onInterceptTouchEvent's answer; pulled is how far the content is pulled already.
	 */
	boolean intercept(MotionEvent ev, float pulled) {
		if (!enabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY() - pulled * 2;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && !canScrollUp()) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	/**
	 * Takes a touch while dragging; false when not dragging.
	 */
	boolean touch(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			onPull(Math.max(0f, (ev.getY() - downY) / 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			onRelease();
			break;
		default:
			break;
		}
		return true;
	}
}
