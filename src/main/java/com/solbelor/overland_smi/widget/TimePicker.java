package com.solbelor.overland_smi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间滚轮：up to six wheels (year, month, day, hour, minute, second; setType picks the shown ones)
 * kept inside the range of setRangDate. Moving a wheel re-limits the wheels after it (a month
 * shows only its days, the range's first and last year only their months, ...) and reports the
 * whole date to the OnTimeSelectChangeListener; setDate moves the wheels without reporting.
 */
public class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private Column[] columns = new Column[6];
    private Calendar startDate, endDate;
    private Calendar current = Calendar.getInstance();
    private float lineSpacingMultiplier = 1.6f;
    private boolean alphaGradient;
    private OnTimeSelectChangeListener timeSelectChangeListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1, 0, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            final int index = i;
            Column column = new Column(context);
            column.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            column.setWrapSelectorWheel(false);
            column.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Calendar months are zero-based.
                    return index == 0 ? value + LABELS[0]
                            : String.format(Locale.getDefault(), "%02d%s", index == 1 ? value + 1 : value, LABELS[index]);
                }
            });
            column.setOnValueChangedListener(this);
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            columns[i] = column;
        }
        setType(new boolean[]{true, true, true, false, false, false});
        applyLineSpacing();
        refresh(valuesOf(current));
    }

    /**
     * year, month, day, hour, minute, second: which wheels are shown.
     */
    public void setType(boolean[] type) {
        for (int i = 0; i < 6; i++) {
            columns[i].setVisibility(type[i] ? VISIBLE : GONE);
        }
    }

    /**
     * The first and last selectable moment; read at once, so later changes to the two calendars
     * don't move the range.
     */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = (Calendar) startDate.clone();
        this.endDate = (Calendar) endDate.clone();
        refresh(valuesOf(current));
    }

    public void setDate(Calendar date) {
        refresh(valuesOf(date));
    }

    /**
     * Row height as a multiple of the text height; the wheels show three rows.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    /**
     * Whether the rows above and below the chosen one fade out.
     */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        for (Column column : columns) {
            column.invalidate();
        }
    }

    public void setTimeSelectChangeListener(OnTimeSelectChangeListener timeSelectChangeListener) {
        this.timeSelectChangeListener = timeSelectChangeListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int[] values = valuesOf(current);
        for (int i = 0; i < 6; i++) {
            if (columns[i] == picker) {
                values[i] = newVal;
            }
        }
        refresh(values);
        if (timeSelectChangeListener != null) {
            timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private static int[] valuesOf(Calendar calendar) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = calendar.get(FIELDS[i]);
        }
        return values;
    }

    /**
     * Clamps the values into the range wheel by wheel: a wheel is bounded by the range's own value
     * only while every wheel before it sits on the range's first (or last) value.
     */
    private void refresh(int[] values) {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? startDate.get(FIELDS[i]) : (i == 2 ? 1 : 0);
            int max = atEnd ? endDate.get(FIELDS[i]) : highest(i, values);
            int value = Math.max(min, Math.min(max, values[i]));
            values[i] = value;
            atStart = atStart && value == min;
            atEnd = atEnd && value == max;
            // The new bounds never cross the old ones half-way.
            Column column = columns[i];
            if (min > column.getMaxValue()) {
                column.setMaxValue(max);
                column.setMinValue(min);
            } else {
                column.setMinValue(min);
                column.setMaxValue(max);
            }
            column.setValue(value);
        }
        current.clear();
        current.set(values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    private static int highest(int index, int[] values) {
        switch (index) {
            case 1:
                return 11;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void applyLineSpacing() {
        float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        for (Column column : columns) {
            LayoutParams lp = (LayoutParams) column.getLayoutParams();
            lp.height = (int) (textHeight * lineSpacingMultiplier * 3);
            column.setLayoutParams(lp);
        }
    }

    /**
     * A NumberPicker whose edge fading follows setAlphaGradient.
     */
    private class Column extends NumberPicker {

        Column(Context context) {
            super(context);
        }

        @Override
        protected float getTopFadingEdgeStrength() {
            return alphaGradient ? super.getTopFadingEdgeStrength() : 0;
        }

        @Override
        protected float getBottomFadingEdgeStrength() {
            return alphaGradient ? super.getBottomFadingEdgeStrength() : 0;
        }
    }
}
