/*
 * Draws a page counter for a banner as a pill-shaped badge. onMeasure fixes the badge's size from
 * the widest label for the current page count. onDraw fills the badge and centres the current
 * label in it. The label is built from the indicator config's current position and size.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solbelor.overland_smi.util.ConvertUtils;
import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner indicator that shows "current/total" (1-based) in a round translucent badge.
 */
public class NumberIndicator extends BaseIndicator {
    /**
     * Horizontal padding in pixels, applied to each side of the text.
     */
    private final int padding;
    private final int badgeHeight;
    /**
     * Reused on every draw so onDraw does not allocate.
     */
    private final RectF rect = new RectF();

    public NumberIndicator(Context context) {
        super(context);
        padding = ConvertUtils.dp2px(10, context);
        badgeHeight = ConvertUtils.dp2px(22, context);
        mPaint.setTextSize(ConvertUtils.dp2px(12, context));
        // With centre alignment, the x passed to drawText is the middle of the text.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String getText() {
        // The position is 0-based, so position 2 of 5 shows "3/5".
        return (config.getCurrentPosition() + 1) + "/" + config.getIndicatorSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sized for the widest text of this page count, so the badge keeps its width while paging.
        String widest = config.getIndicatorSize() + "/" + config.getIndicatorSize();
        setMeasuredDimension((int) mPaint.measureText(widest) + padding * 2, badgeHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With one page or none, the badge is still measured but nothing is drawn.
        if (config.getIndicatorSize() <= 1) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // One paint draws both the background and the text, so its color is set again before each
        // use.
        mPaint.setColor(Color.parseColor("#66000000"));
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, mPaint);
        mPaint.setColor(Color.WHITE);
        // Ascent is negative, so this puts the middle of the text at the badge's vertical centre.
        float baseline = (getHeight() - mPaint.descent() - mPaint.ascent()) / 2;
        canvas.drawText(getText(), getWidth() / 2f, baseline, mPaint);
    }
}
