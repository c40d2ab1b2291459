/*
 * Presents a popup for choosing a date range, with one TimePicker wheel that edits either the
 * start or the end date, picked by tapping the matching row. Wheel changes land in startTime or
 * endTime according to isStart and refresh that row's yyyy-MM-dd label, and tapping a row moves
 * the wheel to that end's stored date. Confirming hands both dates to OnTimeSelectListener in
 * ascending order and closes the popup. Cancelling closes it and notifies the cancel listener.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFramePicker extends BasePop implements View.OnClickListener, OnTimeSelectChangeListener {
    private OnTimeSelectListener onTimeSelectListener;

    private TextView tv_cancel, tv_ok;
    private LinearLayout ll_start_time, ll_end_time;
    private TimePicker timePicker;
    private TextView tv_start_time, tv_end_time;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * True while the wheel edits the start date; only the row clicks in onClick change it.
     */
    private boolean isStart = true;
    private Calendar startTime, endTime, selectTime;
    private MonthPop.OnCancelListener onCancelListener;

    public DateFramePicker(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_data_frame, null);
        setContentView(view);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setLineSpacingMultiplier(2);
        timePicker.setAlphaGradient(true);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        timePicker.setTimeSelectChangeListener(this);
        // Both ends start at the current moment; the wheel ranges from the fixed date built in
        // selectTime up to startTime.
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        selectTime = Calendar.getInstance();
        selectTime.set(2020, 10, 1);
        timePicker.setRangDate(selectTime, startTime);
        timePicker.setDate(startTime);
        tv_start_time.setText(dateFormat.format(startTime.getTime()));
        tv_end_time.setText(dateFormat.format(endTime.getTime()));
        // The start row is highlighted first, matching the initial true value of isStart.
        ll_start_time.setSelected(true);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_end_time:
                // Tapping the row that is already active does nothing, so the wheel is not moved
                // back to the stored date.
                if (isStart) {
                    isStart = false;
                    ll_start_time.setSelected(false);
                    ll_end_time.setSelected(true);
                    timePicker.setDate(endTime);
                }
                break;
            case R.id.ll_start_time:
                if (!isStart) {
                    isStart = true;
                    ll_start_time.setSelected(true);
                    ll_end_time.setSelected(false);
                    timePicker.setDate(startTime);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                break;
            case R.id.tv_ok:
                if (onTimeSelectListener != null) {
                    // The ends may be picked in either order and are swapped so the listener gets
                    // the earlier date first; a start later than the end sends endTime then
                    // startTime, and equal times go through the else branch unchanged.
                    if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                        onTimeSelectListener.onTimeSelect(endTime.getTime(), startTime.getTime());
                    } else {
                        onTimeSelectListener.onTimeSelect(startTime.getTime(), endTime.getTime());
                    }
                }
                // The popup closes even when no listener is set.
                dismiss();
                break;
        }
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        // Writes the wheel's date into the active end only; the other end keeps its last value.
        if (isStart) {
            startTime.setTime(date);
            tv_start_time.setText(dateFormat.format(date));
        } else {
            endTime.setTime(date);
            tv_end_time.setText(dateFormat.format(date));
        }
    }

    /**
     * Receives the chosen range when OK is pressed, earlier date first.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date startDate, Date endDate);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setOnCancelListener(MonthPop.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
