/*
 * Draws a filled inner circle, an outline ring and a progress arc beneath the centred text, and
 * animates the arc by reposting one Runnable on the view's message queue. start() sets progress to
 * the starting end for the type and posts the task. Each run moves progress one step, reports it
 * to the listener with its "what" code, redraws and reposts itself after timeMillis / 100, so the
 * ring takes about timeMillis to complete. The chain ends once progress leaves 0..100, or when the
 * view is detached.
 */
package com.solbelor.overland_smi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round text button with a progress ring that runs over a given time (the splash "skip" button).
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public enum ProgressType {
        /** The ring fills from 0 to 100. */
        COUNT,
        /** The ring empties from 100 to 0. */
        COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private ProgressType progressType = ProgressType.COUNT_BACK;
    private long timeMillis = 3000;
    private int progress;
    private int listenerWhat;
    private OnCountdownProgressListener countdownProgressListener;

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of this task first, so calling start() again while a chain is
            // running does not leave two chains stepping in parallel.
            removeCallbacks(this);
            // The type is read on every step, so changing it mid-run turns the ring back the other
            // way. Example: COUNT_BACK starts at 100, and the first run gives 99; the step to -1
            // fails the range check, which ends the chain.
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            if (progress >= 0 && progress <= 100) {
                if (countdownProgressListener != null) {
                    countdownProgressListener.onProgress(listenerWhat, progress);
                }
                invalidate();
                // With the default 3000 ms the delay is 30 ms. The division is on longs, so a
                // timeMillis below 100 gives a delay of 0.
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("跳过");
        }
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.countdownProgressListener = listener;
    }

    /** Starts the ring from its beginning. */
    public void start() {
        // The first run steps before it draws, so the listener first sees 1 for COUNT or 99 for
        // COUNT_BACK.
        progress = progressType == ProgressType.COUNT ? 0 : 100;
        post(progressChangeTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a detached view would keep reposting the task until the range check ends
        // it.
        removeCallbacks(progressChangeTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the radius, so subtracting the full line width leaves a margin.
        // Example: a 100 px view with width 8 gives radius 42, and the ring covers 38 to 46 px
        // from the centre.
        float radius = size / 2 - progressLineWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(progressColor);
        arc.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // The sweep starts at -90 degrees, the top of the circle, and runs clockwise 3.6 degrees
        // per unit. Example: progress 25 draws a quarter ring.
        canvas.drawArc(arc, -90, 360f * progress / 100, false, paint);
        // Called last so the text is drawn over the circles.
        super.onDraw(canvas);
    }
}
