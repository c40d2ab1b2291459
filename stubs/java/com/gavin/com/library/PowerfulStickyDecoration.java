/*
 * Stand-in for StickyDecoration (com.gavin.com.library.PowerfulStickyDecoration): a RecyclerView
 * decoration for a vertical list that leaves room above the first row of each group (rows with
 * the same group name in a row) and draws the group's view there; the header of the group at
 * the top stays pinned and is pushed up by the next one. Taps on a header go to the
 * OnGroupClickListener (with View.NO_ID as the id).
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener groupListener;
    private int groupHeight = 120;
    private int groupBackground = 0xFF48BDFF;
    private OnGroupClickListener onGroupClickListener;

    /** Where each header was drawn last, by the adapter position of its group's first row. */
    private final Map<Integer, Rect> drawnHeaders = new HashMap<>();
    private RecyclerView attached;
    private GestureDetector gestureDetector;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }
        String name = groupListener.getGroupName(position);
        return name != null && !name.equals(groupListener.getGroupName(position - 1));
    }

    private boolean isLastInGroup(int position, int count) {
        return position == count - 1 || isFirstInGroup(position + 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && groupListener.getGroupName(position) != null && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        listenForClicks(parent);
        drawnHeaders.clear();
        int count = state.getItemCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || groupListener.getGroupName(position) == null) {
                continue;
            }
            if (i != 0 && !isFirstInGroup(position)) {
                continue;
            }
            int bottom = Math.max(groupHeight, child.getTop());
            if (isLastInGroup(position, count) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            int first = position;
            while (!isFirstInGroup(first)) {
                first--;
            }
            drawHeader(c, first, new Rect(left, bottom - groupHeight, right, bottom));
        }
    }

    private void drawHeader(Canvas c, int position, Rect rect) {
        View view = groupListener.getGroupView(position);
        if (view == null) {
            return;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(rect.width(), groupHeight));
        view.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, rect.width(), groupHeight);
        c.save();
        c.clipRect(rect);
        c.drawColor(groupBackground);
        c.translate(rect.left, rect.top);
        view.draw(c);
        c.restore();
        drawnHeaders.put(position, rect);
    }

    private void listenForClicks(final RecyclerView parent) {
        if (attached == parent) {
            return;
        }
        attached = parent;
        gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (Map.Entry<Integer, Rect> header : drawnHeaders.entrySet()) {
                    if (header.getValue().contains((int) e.getX(), (int) e.getY())) {
                        if (onGroupClickListener != null) {
                            onGroupClickListener.onClick(header.getKey(), View.NO_ID);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // A decoration taken off the list (the app swaps them) no longer answers taps.
                return isAdded(rv) && gestureDetector.onTouchEvent(e);
            }
        });
    }

    private boolean isAdded(RecyclerView rv) {
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) == this) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {

        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int background) {
            decoration.groupBackground = background;
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            decoration.onGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
