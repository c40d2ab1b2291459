/*
 * Computes each cell's offsets from its span index, its span size and its row. When a paint
 * exists, it also draws those gap areas behind the cells.
 */
package com.solbelor.overland_smi.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a GridLayoutManager grid: horizontalSpacing between columns,
 * verticalSpacing between rows, none at the outer edges. Full-width rows (headers, footers) get
 * only the row gap. A color other than 0 paints the gaps.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private Paint paint;

    public GridItemDecoration(int spacing) {
        this(spacing, spacing, 0);
    }

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int color) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only a GridLayoutManager works here; any other manager fails on this cast.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        int span = lp.getSpanSize();
        if (span < spanCount) {
            // Each cell gives up the same width: column 0 of 2 with 10 px gets right 5, column 1
            // left 5.
            outRect.left = column * horizontalSpacing / spanCount;
            // With 3 columns and 15 px, column 0 gets left 0 and right 10, column 1 gets left 5
            // and right 5, and column 2 gets left 10 and right 0, so every cell loses 10 px.
            outRect.right = horizontalSpacing - (column + span) * horizontalSpacing / spanCount;
        }
        // The span group index is the row; row 0 gets no top gap, so none sits above the grid.
        if (manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) > 0) {
            outRect.top = verticalSpacing;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Decorated bounds include the offsets set above, so the strips between them and the
            // child's own bounds are exactly the gaps above, left and right of each cell.
            int left = manager.getDecoratedLeft(child);
            int right = manager.getDecoratedRight(child);
            c.drawRect(left, manager.getDecoratedTop(child), right, child.getTop(), paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
