/*
 * Popup holding a TimePicker whose range runs from a fixed start year up to the moment of
 * construction. Every scroll is reported through onTimeSelectChanged and stored in selectDate. OK
 * closes the popup and hands that date to OnTimeSelectListener; cancel closes it and calls
 * OnCancelListener, and either listener may be unset.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 月份选择
 */
public class MonthPop extends BasePop implements View.OnClickListener, OnTimeSelectChangeListener {


    private TextView tv_cancel, tv_ok;

    private TimePicker timePicker;

    private Calendar startTime, endTime;

    /**
     * Starts at the construction time, so pressing OK without scrolling reports that moment.
     */
    private Date selectDate;

    private OnTimeSelectListener onTimeSelectListener;
    private OnCancelListener onCancelListener;

    public MonthPop(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.window_month, null);
        setContentView(view);

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);

        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setLineSpacingMultiplier(2f);
        timePicker.setAlphaGradient(true);
        // Only the first two of the six column flags are turned on.
        timePicker.setType(new boolean[]{true, true, false, false, false, false});

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        timePicker.setTimeSelectChangeListener(this);

        startTime = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month; the time-of-day fields keep
        // their current values.
        startTime.set(2000, 0, 1);
        endTime = Calendar.getInstance();

        timePicker.setRangDate(startTime, endTime);
        timePicker.setDate(endTime);
        selectDate = endTime.getTime();
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons dismiss first and then notify, and a null listener is skipped.
            case R.id.tv_cancel:
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                break;
            case R.id.tv_ok:
                dismiss();
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(selectDate);
                }
                break;

        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        selectDate = date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
