/*
 * Draws sticky group headers for a RecyclerView in three passes that all ask isGroupFirst.
 * getItemOffsets reserves hoverHeight above every row whose callback text differs from the row
 * before it. onDraw paints a bar into each such gap, and onDrawOver paints the bar of the top
 * row's group last, so it covers the rows. The callback is asked again on every layout and draw,
 * so it must answer for every adapter position and keep giving the same text between passes.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelor.overland_smi.util.ConvertUtils;

/**
 * Group headers for an A-Z list: a bar with the group letter above the first row of each group,
 * and the bar of the top visible row's group kept at the top of the list, pushed up by the next
 * group's bar. The letter of a row comes from BindItemTextCallback by adapter position.
 */
public class HoverItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Source of each row's group text; it is queried several times per frame, so it should be
     * cheap.
     */
    private final BindItemTextCallback callback;
    private final Paint hoverPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels, 28dp; it is the reserved gap, the bar height and the distance at which the next
     * bar starts pushing.
     */
    private final int hoverHeight;
    private final int textLeft;

    public HoverItemDecoration(Context context, BindItemTextCallback callback) {
        this.callback = callback;
        hoverHeight = ConvertUtils.dp2px(28, context);
        textLeft = ConvertUtils.dp2px(15, context);
        hoverPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(ConvertUtils.dp2px(14, context));
    }

    public void setItemHoverPaintColor(int color) {
        hoverPaint.setColor(color);
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Position 0 always opens a group; any other row opens one when its text differs from the row
     * above. For texts A, A, B only positions 0 and 2 are group firsts, and TextUtils.equals
     * treats two nulls as equal.
     */
    private boolean isGroupFirst(int position) {
        return position == 0 || !TextUtils.equals(callback.getItemText(position), callback.getItemText(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is skipped so the callback is never asked for position -1.
        if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
            outRect.top = hoverHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
                // The child's top excludes the decoration inset, so top minus hoverHeight lands
                // exactly in the gap that getItemOffsets reserved.
                drawHover(c, parent, child.getTop() - hoverHeight, callback.getItemText(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is taken as the top row, and its group names the pinned bar even when that row
        // does not open the group.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next row starts another group, its bar pushes this one up.
        if (position + 1 < state.getItemCount() && isGroupFirst(position + 1) && first.getBottom() < top + hoverHeight) {
            // With hoverHeight 84 px, no top padding and the row's bottom at 50, the bar is drawn
            // from -34 to 50 and slides off as the next bar rises; once the bottom reaches 84 or
            // more, the bar stays at the padding.
            top = first.getBottom() - hoverHeight;
        }
        drawHover(c, parent, top, callback.getItemText(position));
    }

    private void drawHover(Canvas c, RecyclerView parent, int top, String text) {
        // The bar spans the width inside the horizontal padding, so it lines up with the rows.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + hoverHeight, hoverPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text box vertically: with height 84, metrics.top -40 and bottom 10, the
        // baseline is 57, which puts the box's middle at 42.
        float baseline = top + (hoverHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(text, parent.getPaddingLeft() + textLeft, baseline, textPaint);
    }

    public interface BindItemTextCallback {
        String getItemText(int position);
    }
}
