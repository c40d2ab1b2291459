/*
 * Stand-in for CircleProgressBar (com.dinuscxj.progressbar.CircleProgressBar): a determinate
 * ProgressBar (0..max, default 100) drawn as a ring that fills clockwise from the top, with the
 * percentage in the middle.
 */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style is the determinate one; only the drawing differs.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Stroke width, text size and colours are fixed here and attrs only reach ProgressBar; the
        // library reads its own style attributes from attrs.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(0xFF333333);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        ring.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        ringPaint.setColor(0xFFDDDDDD);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF3FC199);
        canvas.drawArc(ring, -90, 360f * getProgress() / getMax(), false, ringPaint);
        float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getProgress() * 100 / getMax() + "%", ring.centerX(), baseline, textPaint);
    }
}
