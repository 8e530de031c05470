/*
 * Each touch stroke is drawn as line segments from the last point into an off-screen bitmap, and
 * onDraw only copies that bitmap to the screen. A down event starts a stroke at maxWidth. Move and
 * up events compute a smoothed speed and draw the next segment. The last point, time and speed are
 * kept in fields between events. The bitmap is created on the first draw once the view has a size,
 * and clear drops it so the next stroke starts on a fresh one.
 */
package me.andpay.ebiz.cmview.signature;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import me.andpay.ebiz.R;

/**
 * A signature pad: the finger's strokes are drawn into a bitmap the size of the view, thinner
 * where the finger moves faster (between the styleable minWidth and maxWidth; the speed is smoothed
 * by velocityFilterWeight). The listener hears of each stroke's start, moves, end and cancel.
 */
public class SignatureView extends View {

	public interface OnGestureListener {
		void onGestureStarted(SignatureView signatureView, MotionEvent event);

		void onGesture(SignatureView signatureView, MotionEvent event);

		void onGestureEnded(SignatureView signatureView, MotionEvent event);

		void onGestureCancelled(SignatureView signatureView, MotionEvent event);
	}

	private final Paint paint = new Paint();

	private float minWidth;

	private float maxWidth;

	private float velocityFilterWeight;

	/**
	 * Null until the first stroke after layout or after clear.
	 */
	private Bitmap signatureBitmap;

	private Canvas signatureCanvas;

	/**
	 * Fields read by strokeTo from the previous event: its position, its event time in ms and the
	 * smoothed speed in px per ms.
	 */
	private float lastX;

	private float lastY;

	private long lastTime;

	private float lastVelocity;

	private OnGestureListener onGestureListener;

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignatureView);
		// The defaults are 2dp and 5dp, converted to pixels.
		minWidth = a.getDimension(R.styleable.SignatureView_minWidth, dp(2));
		maxWidth = a.getDimension(R.styleable.SignatureView_maxWidth, dp(5));
		// Weight of the newest speed against the previous smoothed one.
		velocityFilterWeight = a.getFloat(R.styleable.SignatureView_velocityFilterWeight, 0.7f);
		paint.setColor(a.getColor(R.styleable.SignatureView_penColor, Color.BLACK));
		a.recycle();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnSignedListener(OnGestureListener listener) {
		this.onGestureListener = listener;
	}

	/**
	 * Creates the bitmap the strokes are drawn into, once the view has a size.
	 */
	public void ensureSignatureBitmap() {
		// With a width or height of 0, no bitmap is made and drawTo skips the stroke.
		if (signatureBitmap == null && getWidth() > 0 && getHeight() > 0) {
			signatureBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			signatureCanvas = new Canvas(signatureBitmap);
		}
	}

	/**
	 * Drops everything signed so far.
	 */
	public void clear() {
		signatureBitmap = null;
		signatureCanvas = null;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps parents such as a scroll view from taking over the stroke.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastX = event.getX();
			lastY = event.getY();
			lastTime = event.getEventTime();
			lastVelocity = 0;
			// lastX and lastY equal the touch point here, so this draws a zero-length line at
			// maxWidth.
			drawTo(lastX, lastY, maxWidth);
			if (onGestureListener != null) {
				onGestureListener.onGestureStarted(this, event);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			strokeTo(event);
			if (onGestureListener != null) {
				onGestureListener.onGesture(this, event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			strokeTo(event);
			if (onGestureListener != null) {
				onGestureListener.onGestureEnded(this, event);
			}
			return true;
		// A cancel draws nothing more; what was already drawn stays.
		case MotionEvent.ACTION_CANCEL:
			if (onGestureListener != null) {
				onGestureListener.onGestureCancelled(this, event);
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (signatureBitmap != null) {
			canvas.drawBitmap(signatureBitmap, 0, 0, null);
		}
	}

	private void strokeTo(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// At least 1 ms, so two events with the same time never divide by zero.
		long time = Math.max(1, event.getEventTime() - lastTime);
		float velocity = (float) Math.hypot(x - lastX, y - lastY) / time;
		// Example: weight 0.7, new speed 2 and previous speed 1 give 1.7. With maxWidth 15 px the
		// width is 15 / 2.7 ≈ 5.6, and with minWidth 6 px it is raised to 6.
		velocity = velocityFilterWeight * velocity + (1 - velocityFilterWeight) * lastVelocity;
		drawTo(x, y, Math.max(maxWidth / (velocity + 1), minWidth));
		lastX = x;
		lastY = y;
		lastTime = event.getEventTime();
		lastVelocity = velocity;
	}

	private void drawTo(float x, float y, float width) {
		ensureSignatureBitmap();
		// Still null when the view has no size yet.
		if (signatureCanvas != null) {
			paint.setStrokeWidth(width);
			signatureCanvas.drawLine(lastX, lastY, x, y, paint);
			invalidate();
		}
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
