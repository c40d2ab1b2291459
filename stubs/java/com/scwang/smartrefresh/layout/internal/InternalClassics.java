/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.internal.InternalClassics):
 * the text row shared by ClassicsHeader and ClassicsFooter. SmartRefreshLayout tells it the
 * state; the finish duration is how long the "done" text stays before it slides away.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class InternalClassics extends TextView {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_WORKING = 2;
    public static final int STATE_FINISHED = 3;

    private final String[] texts;
    private int finishDuration = 500;

    protected InternalClassics(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF666666);
        setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        setState(STATE_PULL);
    }

    /** These rows always slide in with the content (Translate). */
    public InternalClassics setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    public InternalClassics setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    public int getFinishDuration() {
        return finishDuration;
    }

    public void setState(int state) {
        setText(texts[state]);
    }
}
