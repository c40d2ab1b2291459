package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solbelor.overland_smi.R;

import java.util.List;

/**
 * 单列选择：a wheel over the items' toString(). OK dismisses and reports the chosen index as
 * options1 (option2 and options3 are always 0, there is a single column).
 */
public class OptionsPickerPop<T> extends BasePop implements View.OnClickListener {

    private TextView tv_cancel, tv_title, tv_ok;
    private NumberPicker np_options;
    private List<T> list;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_options_picker, null);
        setContentView(view);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        tv_ok = view.findViewById(R.id.tv_ok);
        np_options = view.findViewById(R.id.np_options);
        np_options.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_options.setWrapSelectorWheel(false);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    /**
     * The wheel starts on the first item.
     */
    public void setPicker(List<T> list) {
        this.list = list;
        // An empty list shows one blank row.
        String[] values = new String[Math.max(list.size(), 1)];
        values[0] = "";
        for (int i = 0; i < list.size(); i++) {
            values[i] = String.valueOf(list.get(i));
        }
        // The displayed values must never be shorter than the range, so they are dropped first.
        np_options.setDisplayedValues(null);
        np_options.setMinValue(0);
        np_options.setMaxValue(values.length - 1);
        np_options.setDisplayedValues(values);
        np_options.setValue(0);
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    public void setOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Nothing is reported for cancel, nor for an empty list.
        if (v == tv_ok && optionsSelectListener != null && !list.isEmpty()) {
            optionsSelectListener.onOptionsSelect(np_options.getValue(), 0, 0, v);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }
}
