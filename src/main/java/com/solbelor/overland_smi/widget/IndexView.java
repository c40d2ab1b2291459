/*
 * Draws the letters of WORDS down the view in equal slots and maps each touch to a slot by its
 * height ratio. choose holds the touched slot, so onDraw can highlight it and onTouchEvent reacts
 * only when the slot changes. At that point the dialog TextView shows the letter and the listener
 * is told. Lifting or cancelling the touch resets choose to -1 and hides the dialog.
 */
package com.solbelor.overland_smi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引：draws WORDS top to bottom in equal slots. While a finger is on it, the letter under
 * the finger is highlighted, shown in the text dialog and reported to the listener each time it
 * changes; lifting the finger hides the dialog again.
 */
public class IndexView extends View {

    private String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mShowTextDialog;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the touched letter, -1 while untouched.
     */
    private int choose = -1;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWORDS(String[] WORDS) {
        this.WORDS = WORDS;
        invalidate();
    }

    /**
     * The TextView that shows the touched letter in large type; set it before the first touch.
     */
    public void setShowTextDialog(TextView showTextDialog) {
        this.mShowTextDialog = showTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 with 27 entries gives slots of 20 px, so the first letter is
        // centred at y = 10.
        float slot = (float) getHeight() / WORDS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FFC1A15E") : Color.parseColor("#FF666666"));
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // by half the glyph height, which centres the text vertically in its slot.
            float baseline = slot * i + slot / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(WORDS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 95 in a 540 px view with 27 entries gives 4.75, which becomes 4 ("E"). The
        // cast truncates toward zero, so a touch slightly above the top still maps to 0. Touches
        // far outside the view are filtered out below.
        int index = (int) (event.getY() / getHeight() * WORDS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                mShowTextDialog.setVisibility(View.GONE);
                invalidate();
                break;
            default:
                // ACTION_DOWN and ACTION_MOVE both arrive here. The listener fires only when the
                // letter changes, not on every move event.
                if (index != choose && index >= 0 && index < WORDS.length) {
                    choose = index;
                    mShowTextDialog.setText(WORDS[index]);
                    mShowTextDialog.setVisibility(View.VISIBLE);
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(WORDS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Claiming every event keeps the whole gesture, including the up event that hides the
        // dialog, coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
