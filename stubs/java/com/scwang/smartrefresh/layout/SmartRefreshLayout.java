/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
 * layout holding one content view (its first child) with a header above and a footer below.
 * Pulling the content down past the header height while it is scrolled to the top starts a
 * refresh (onRefresh); pulling it up past the footer height while it is scrolled to the bottom
 * starts loading more (onLoadMore). finishRefresh/finishLoadMore show "done" for the header's or
 * footer's finish duration and slide it away.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4, FINISHING = 5;

    private View content;
    private InternalClassics header;
    private InternalClassics footer;
    private OnRefreshLoadMoreListener listener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean pureScrollMode;
    private boolean autoLoadMore;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean scrollContentWhenRefreshed = true;
    private boolean scrollContentWhenLoaded = true;

    private int state = IDLE;
    private float offset;
    private float downX, downY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any header or footer declared as an XML child is taken here as the content or kept as an
        // extra child that only moves with the pull, unlike the library, which lets XML children
        // serve as the header or footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                break;
            }
        }
    }

    // ------------------------------------------------------------------ settings

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        this.header = replace(this.header, header);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        this.footer = replace(this.footer, footer);
        return this;
    }

    private InternalClassics replace(InternalClassics old, InternalClassics now) {
        if (old != null) {
            removeView(old);
        }
        addView(now, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return now;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    /** Pure scroll mode: the content still bounces but neither refresh nor load-more starts. */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        this.pureScrollMode = enabled;
        return this;
    }

    /** When on, onLoadMore also runs as soon as a drag reaches the end of the content. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // Auto load-more starts off in this stub and fires only during a pull-up drag (see
        // onTouchEvent). The library turns it on by default and fires it once the list is scrolled
        // to its end.
        this.autoLoadMore = enabled;
        return this;
    }

    /** When off, pulling up starts nothing while the content is shorter than this layout. */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        this.loadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Touches do not reach the content while refreshing. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        this.disableContentWhenRefresh = disable;
        return this;
    }

    /** Touches do not reach the content while loading more. */
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        this.disableContentWhenLoading = disable;
        return this;
    }

    /** After a refresh the content is scrolled back to its first row. */
    public SmartRefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        this.scrollContentWhenRefreshed = enabled;
        return this;
    }

    /** After loading more the content is scrolled on by the footer height to show the new rows. */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        this.scrollContentWhenLoaded = enabled;
        return this;
    }

    // ------------------------------------------------------------------ finishing

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Here the "done" state starts at once and lasts only the header's finish duration. The
        // library's no-argument finishRefresh and finishLoadMore first wait until the working
        // state has been shown for a short minimum time.
        if (state == REFRESHING) {
            finish(header, false);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            finish(footer, true);
        }
        return this;
    }

    private void finish(final InternalClassics view, final boolean loaded) {
        state = FINISHING;
        view.setState(InternalClassics.STATE_FINISHED);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0);
                state = IDLE;
                view.setState(InternalClassics.STATE_PULL);
                if (content == null) {
                    return;
                }
                if (loaded && scrollContentWhenLoaded) {
                    content.scrollBy(0, footer.getHeight());
                } else if (!loaded && scrollContentWhenRefreshed) {
                    content.scrollTo(0, 0);
                }
            }
        }, view.getFinishDuration());
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setState(InternalClassics.STATE_WORKING);
        animateTo(header.getHeight());
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setState(InternalClassics.STATE_WORKING);
        animateTo(-footer.getHeight());
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    // ------------------------------------------------------------------ touch

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private boolean canPullDown() {
        return enableRefresh && !canScroll(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && !canScroll(1) && (loadMoreWhenContentNotFull || canScroll(-1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((state == REFRESHING && disableContentWhenRefresh) || (state == LOADING && disableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pulls are only taken at the ends of the content, so this layout keeps watching while the
     * content scrolls; the request still goes on to the layouts above.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != PULL_DOWN && state != PULL_UP) {
            return startDrag(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // Only the first pointer's Y is read and pointer down/up events are not handled, so a
        // second finger can make the offset jump. The library tracks pointer changes during a
        // drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    moveTo(Math.max(0, dy));
                    header.setState(offset >= header.getHeight() ? InternalClassics.STATE_RELEASE : InternalClassics.STATE_PULL);
                } else {
                    moveTo(Math.min(0, dy));
                    footer.setState(-offset >= footer.getHeight() ? InternalClassics.STATE_RELEASE : InternalClassics.STATE_PULL);
                    if (autoLoadMore && !pureScrollMode && offset < 0) {
                        startLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && !pureScrollMode && offset >= header.getHeight()) {
                    startRefresh();
                } else if (state == PULL_UP && !pureScrollMode && -offset >= footer.getHeight()) {
                    startLoadMore();
                } else {
                    state = IDLE;
                    header.setState(InternalClassics.STATE_PULL);
                    footer.setState(InternalClassics.STATE_PULL);
                    animateTo(0);
                }
                return true;
        }
        return true;
    }

    /** Returns true once a vertical drag at one end of the content becomes a pull. */
    private boolean startDrag(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
                    return false;
                }
                if (dy > 0 && canPullDown()) {
                    state = PULL_DOWN;
                } else if (dy < 0 && canPullUp()) {
                    state = PULL_UP;
                } else {
                    return false;
                }
                downY = ev.getY();
                return true;
        }
        return false;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        // The duration is fixed here. In the library it can be changed with setReboundDuration.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top + (content == null ? 0 : content.getMeasuredHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == header) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }
}
