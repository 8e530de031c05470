/*
 * Draws its letters centred across the width, each in its own row of equal height, with the
 * touched one in a different colour. It maps each touch position to a row index. touchedIndex is
 * -1 when no finger is down. A letter is reported only when the index changes, so sliding within
 * one row reports it once.
 */
package me.andpay.ebiz.cmview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import me.andpay.ebiz.R;

/**
 * The letter index along a sorted list: A to Z and "#", led by "热" (the hot entries) when the
 * styleable side_bar's isHot is set. Touching or sliding over it reports each letter reached.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private static final String HOT = "热";

	private final String[] letters;

	private final Paint paint = new Paint();

	private int touchedIndex = -1;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.side_bar);
		boolean hot = a.getBoolean(R.styleable.side_bar_isHot, false);
		a.recycle();

		// 26 letters plus "#" make 27 entries; the hot entry makes 28.
		letters = new String[hot ? 28 : 27];
		int i = 0;
		if (hot) {
			letters[i++] = HOT;
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			letters[i++] = String.valueOf(c);
		}
		letters[i] = "#";

		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// 11sp, scaled to the screen's density and font scale.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The height is split evenly: 540 px over 27 letters gives 20 px rows.
		float rowHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(i == touchedIndex ? R.color.common_text_3 : R.color.common_text_7));
			// The baseline is the row centre plus half the text size, which roughly centres the
			// glyph: with 20 px rows and 11 px text, row 0 draws at y = 15.5.
			canvas.drawText(letters[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 + paint.getTextSize() / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Maps y to a row: on a 540 px view with 27 letters, y = 100 gives 100 / 540 × 27 = 5,
			// which is "F" with no hot entry. Indexes outside the rows are ignored.
			int index = (int) (event.getY() / getHeight() * letters.length);
			if (index != touchedIndex && index >= 0 && index < letters.length) {
				touchedIndex = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
				}
				invalidate();
			}
			// Returning true on the down event keeps the following move events coming to this
			// view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger clears the highlight but does not report anything.
			touchedIndex = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
