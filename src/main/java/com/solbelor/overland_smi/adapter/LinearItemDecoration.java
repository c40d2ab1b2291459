/*
 * Sets the spacing between the rows of a linear list and can paint that spacing as a divider.
 * getItemOffsets gives every row except the last `space` after it, and the first row topHeight
 * before it. These go on the bottom and top for a vertical list, or on the right and left for a
 * horizontal one. onDraw fills those same insets with the paint, so it draws only when a color
 * constructor created one.
 */
package com.solbelor.overland_smi.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a LinearLayoutManager list (below each row but the last, or right of it
 * when horizontal), painted as a divider when a color is given. The no-argument form is a 1 px
 * #EEEEEE line. setTopHeight / setAddTopDivider add space before the first row.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * In pixels; it is both the gap size and the divider thickness.
     */
    private final int space;
    /**
     * Stays null unless the color constructor runs; then onDraw returns at once and only blank
     * space remains.
     */
    private Paint paint;
    private int topHeight;

    public LinearItemDecoration() {
        this(LinearLayoutManager.VERTICAL, 1, Color.parseColor("#EEEEEE"));
    }

    public LinearItemDecoration(int space) {
        this(LinearLayoutManager.VERTICAL, space);
    }

    public LinearItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    public LinearItemDecoration(int orientation, int height, int color) {
        this(orientation, height);
        paint = new Paint();
        paint.setColor(color);
    }

    /**
     * The first row also gets the divider before it.
     */
    public LinearItemDecoration setAddTopDivider(boolean addTopDivider) {
        // Reads space at call time; this and setTopHeight write the same field, so whichever is
        // called last wins.
        topHeight = addTopDivider ? space : 0;
        return this;
    }

    /**
     * Space before the first row.
     */
    public LinearItemDecoration setTopHeight(int topHeight) {
        this.topHeight = topHeight;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With 5 items, positions 0 to 3 get space after them and position 4 gets none, so no
        // divider follows the last row.
        int after = position < state.getItemCount() - 1 ? space : 0;
        int before = position == 0 ? topHeight : 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // For a horizontal list the gap before a row is on its left and the gap after is on
            // its right.
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        // The manager's decorated bounds include the insets of every decoration on the list, so a
        // rect from a decorated edge to the child's edge fills the whole gap; a layout manager
        // must be set.
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Left and right gaps span the child's height; a zero-width gap draws nothing.
                c.drawRect(manager.getDecoratedLeft(child), child.getTop(), child.getLeft(), child.getBottom(), paint);
                c.drawRect(child.getRight(), child.getTop(), manager.getDecoratedRight(child), child.getBottom(), paint);
            } else {
                // Every row's top gap is drawn, but only the first row has one. For a row whose
                // bottom is at 200 with space 1, the bottom rect covers 200 to 201.
                c.drawRect(child.getLeft(), manager.getDecoratedTop(child), child.getRight(), child.getTop(), paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), manager.getDecoratedBottom(child), paint);
            }
        }
    }
}
