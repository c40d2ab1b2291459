/*
 * Shows a picker dialog of strings fixed to the bottom of the screen at full display width, and
 * reports the outcome through OnLoopviewListener. The LoopView inside the dialog reports each
 * selected position, which is kept in index. The enter button dismisses the dialog and passes
 * type, true and that index to the listener. The cancel button dismisses it and passes type, false
 * and 0. index and alertDialog are instance fields, so one instance follows one shown dialog at a
 * time, and index is reset on every showDialog call.
 */
package com.solbelor.overland_smi.widget.loopview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solbelor.overland_smi.R;

import java.util.ArrayList;
import java.util.List;

public class LoopviewUtil {

    private OnLoopviewListener onLoopviewListener;
    private AlertDialog alertDialog;
    private TextView tv_cancel, tv_enter;
    /**
     * Position last reported by the picker. Because it is reset to 0 on each show, confirming
     * without scrolling reports the first item.
     */
    private int index = 0;
    private boolean isScoll = false;
    private String type = "";

    public LoopviewUtil(String type, OnLoopviewListener onLoopviewListener) {
        this.type = type;
        this.onLoopviewListener = onLoopviewListener;
    }

    /**
     * Only the exact string "two" picks dialog_loop_view_1. A null, empty or any other value picks
     * dialog_loop_view_2. visibleCount goes straight to the picker, and the dialog is returned
     * already shown.
     */
    public AlertDialog showDialog(Activity activity, List<String> list, int visibleCount, String two) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view;
        if (TextUtils.isEmpty(two)) {
            view = inflater.inflate(R.layout.dialog_loop_view_2, null);
        } else {
            if (two.equals("two")) {
                view = inflater.inflate(R.layout.dialog_loop_view_1, null);
            } else {
                view = inflater.inflate(R.layout.dialog_loop_view_2, null);
            }
        }
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_enter = view.findViewById(R.id.tv_enter);

        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field after dismiss means a later tap skips the dismiss, but the
                // listener below is still called on every tap.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                onLoopviewListener.onLoopviewListener(type, true, index);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                // Cancel always reports index 0, whatever the picker showed.
                onLoopviewListener.onLoopviewListener(type, false, 0);
            }
        });
        builder.setView(view);

        LoopView loopView = view.findViewById(R.id.loopView);
        // A null list is replaced by an empty one, so setItems always gets a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                isScoll = true; //滚动
                LoopviewUtil.this.index = index;
            }
        });
        loopView.setItems(list);
        loopView.setItemsVisibleCount(visibleCount);
        // Resetting here keeps index in step with setInitPosition(0). After that, only the
        // picker's onItemSelected callback changes it.
        index = 0;
        loopView.setInitPosition(0);
        alertDialog = builder.create();
        // Touching outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // Window changes are made after show(). The ColorDrawable built with no color is
        // transparent, and the width is copied from the default display's width.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable()); //设置窗口背景

        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();   //宽度设置为屏幕宽度

        alertDialog.getWindow().setAttributes(p);     //设置生效

        return alertDialog;
    }

    /**
     * type is the constructor's string, so one listener can tell apart several pickers. isConfirm
     * is true only from the enter button.
     */
    public interface OnLoopviewListener {
        void onLoopviewListener(String type, boolean isConfirm, int index);
    }


}
