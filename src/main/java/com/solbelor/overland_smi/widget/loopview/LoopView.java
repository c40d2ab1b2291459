package com.solbelor.overland_smi.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's wheel picker. The items are drawn as a column of rows, one row per item and
 * setItemsVisibleCount rows in the view's height, with the selected item on the middle row between
 * two divider lines. A drag or fling turns the wheel; when it comes to rest it settles on the
 * nearest item and reports that item's index to the OnItemSelectedListener. By default the items
 * loop round (after the last comes the first again); setNotLoop() makes the wheel stop at both
 * ends. Setting the position from code (setInitPosition, setCurrentPosition, setItems) does not
 * call the listener.
 */
public class LoopView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_SETTLE = 2;

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int itemsVisibleCount = 7;
    private int initPosition = 0;
    /** The item on the middle row, in items; fractional while turning, any value while looping. */
    private float position = 0;
    private boolean isLoop = true;
    private int mode = MODE_NONE;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;
    private final OverScroller scroller;
    private final GestureDetector detector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextSize(16 * scaledDensity);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextSize(16 * scaledDensity);
        dividerPaint.setColor(0xFFC5C5C5);
        dividerPaint.setStrokeWidth(1);
        scroller = new OverScroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                mode = MODE_NONE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setPosition(position + distanceY / itemHeight());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = isLoop ? Integer.MAX_VALUE / 2 : Math.round((items.size() - 1) * itemHeight());
                scroller.fling(0, Math.round(position * itemHeight()), 0, (int) -velocityY, 0, 0, min, max);
                mode = MODE_FLING;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these items with the init position on the middle row.
     */
    public void setItems(List<String> items) {
        this.items = items;
        scroller.forceFinished(true);
        mode = MODE_NONE;
        position = clamp(initPosition);
        invalidate();
    }

    /**
     * The number of rows in the view's height; an odd number keeps the middle row centred.
     */
    public void setItemsVisibleCount(int visibleCount) {
        this.itemsVisibleCount = visibleCount;
        invalidate();
    }

    /**
     * The item shown on the middle row when items are set, and at once for the items already set.
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        setCurrentPosition(initPosition);
    }

    /**
     * Turns the wheel to this item without calling the listener.
     */
    public void setCurrentPosition(int position) {
        scroller.forceFinished(true);
        mode = MODE_NONE;
        this.position = clamp(position);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /**
     * Text size in sp of the rows other than the middle one.
     */
    public void setTextSize(float size) {
        outerPaint.setTextSize(size * scaledDensity);
        invalidate();
    }

    /**
     * Text size in sp of the middle row.
     */
    public void setCenterTextSize(float size) {
        centerPaint.setTextSize(size * scaledDensity);
        invalidate();
    }

    /**
     * Stops the wheel at the first and the last item instead of looping round.
     */
    public void setNotLoop() {
        isLoop = false;
        setPosition(position);
    }

    private float itemHeight() {
        return (float) getHeight() / itemsVisibleCount;
    }

    private int clamp(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private int wrap(int index) {
        int n = items.size();
        return ((index % n) + n) % n;
    }

    private void setPosition(float newPosition) {
        if (!isLoop) {
            newPosition = Math.max(0, Math.min(newPosition, Math.max(0, items.size() - 1)));
        }
        position = newPosition;
        invalidate();
    }

    /**
     * Turns the wheel the rest of the way to the nearest item.
     */
    private void settle() {
        float itemHeight = itemHeight();
        int from = Math.round(position * itemHeight);
        int to = Math.round(Math.round(position) * itemHeight);
        scroller.startScroll(0, from, 0, to - from, 200);
        mode = MODE_SETTLE;
        postInvalidateOnAnimation();
    }

    /**
     * The wheel is at rest on an item: keeps it and reports it.
     */
    private void select() {
        mode = MODE_NONE;
        int index = isLoop ? wrap(Math.round(position)) : clamp(Math.round(position));
        position = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode == MODE_NONE) {
            getParent().requestDisallowInterceptTouchEvent(false);
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mode == MODE_NONE || !scroller.computeScrollOffset()) {
            return;
        }
        setPosition(scroller.getCurrY() / itemHeight());
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (mode == MODE_FLING) {
            settle();
        } else {
            select();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (itemsVisibleCount * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        int first = (int) Math.floor(position) - itemsVisibleCount / 2 - 1;
        int last = (int) Math.ceil(position) + itemsVisibleCount / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (isLoop) {
                index = wrap(i);
            } else if (i < 0 || i >= items.size()) {
                continue;
            }
            float y = centerY + (i - position) * itemHeight;
            Paint paint = Math.abs(i - position) < 0.5f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
