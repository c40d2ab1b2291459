/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): up to three
 * linked option wheels. Column 2 lists options2.get(index1), column 3
 * options3.get(index1).get(index2); a column without data is hidden and reports 0. Items show
 * their toString().
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1, wheel2, wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, items2 == null ? null : items2.get(newVal), mPickerOptions.restoreItem ? 0 : wheel2.getValue(), mPickerOptions.cyclic2);
                fill(wheel3, column3(), mPickerOptions.restoreItem ? 0 : wheel3.getValue(), mPickerOptions.cyclic3);
                changed();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel3, column3(), mPickerOptions.restoreItem ? 0 : wheel3.getValue(), mPickerOptions.cyclic3);
                changed();
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                changed();
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        // Items always show String.valueOf here, whereas the library's wheels show
        // getPickerViewText() for items that implement IPickerViewData and toString() only
        // otherwise.
        this.items3 = options3Items;
        fill(wheel1, items1, mPickerOptions.option1, mPickerOptions.cyclic1);
        fill(wheel2, items2 == null ? null : items2.get(index(wheel1)), mPickerOptions.option2, mPickerOptions.cyclic2);
        fill(wheel3, column3(), mPickerOptions.option3, mPickerOptions.cyclic3);
    }

    private List<T> column3() {
        return items3 == null ? null : items3.get(index(wheel1)).get(index(wheel2));
    }

    private static int index(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // A kept index past the end of the new column falls back to 0 here; when linked columns
        // are refilled without restoreItem, the library clamps it to the column's last item
        // instead.
        wheel.setValue(selected < texts.length ? selected : 0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    private void changed() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(index(wheel1), index(wheel2), index(wheel3));
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(index(wheel1), index(wheel2), index(wheel3), v);
        }
    }
}
