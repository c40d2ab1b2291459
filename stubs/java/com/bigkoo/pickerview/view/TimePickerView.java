/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): wheels for year
 * (1900-2100), month, day, hours, minutes and seconds, each shown as the builder's type asks and
 * labelled with the builder's labels. It starts on the current time; hidden wheels keep it.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final NumberPicker[] columns = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        // Only the builder's labels and type are read: the start value is always the current time
        // and years always span 1900-2100, whereas the library applies the date and range set on
        // its builder.
        Calendar now = Calendar.getInstance();
        int[] min = {1900, 1, 1, 0, 0, 0};
        int[] max = {2100, 12, now.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] value = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            final String label = options.labels[i];
            NumberPicker wheel = newWheel();
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(value[i]);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    return label == null ? String.valueOf(v) : v + label;
                }
            });
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            columns[i] = wheel;
        }
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
                columns[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        columns[0].setOnValueChangedListener(dayRange);
        columns[1].setOnValueChangedListener(dayRange);
    }

    @Override
    protected void returnData(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(columns[0].getValue(), columns[1].getValue() - 1, columns[2].getValue(),
                columns[3].getValue(), columns[4].getValue(), columns[5].getValue());
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), v);
        }
    }
}
