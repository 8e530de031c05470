// Stand-in for the card-scanning SDK me.andpay.mobile.ocr: the camera preview, with the border the card is aligned to.
package me.andpay.mobile.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Preview extends View {

    private final Paint borderPaint = new Paint();

    private Rect border;

    private boolean borderShown;

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
    }

    /** A null border is the view's bounds inset by a tenth. */
    public void showBorder(Rect border, boolean shown) {
        this.border = border;
        this.borderShown = shown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!borderShown) {
            return;
        }
        Rect r = border;
        if (r == null) {
            r = new Rect(getWidth() / 10, getHeight() / 10, getWidth() * 9 / 10, getHeight() * 9 / 10);
        }
        canvas.drawRect(r, borderPaint);
    }
}
