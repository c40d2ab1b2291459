/*
 * Two-button message dialog built on CommonDialogBuilder with the dialog_message layout, centered
 * on screen. The constructor already creates and shows the dialog and wires both buttons. Each
 * button closes the dialog first and then calls the matching CancelListener method. The setters
 * only change the texts and colors of views that are already shown, and show() brings the dialog
 * back after it was closed.
 */
package com.solbelor.overland_smi.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbelor.overland_smi.R;

/**
 * 必须两个按钮的  消息Dialogs
 */
public class DialogMessage {
    private CommonDialogBuilder builder;

    /**
     * Read when a button is tapped rather than when the listener is wired, so it can be set after
     * construction.
     */
    private CancelListener listener;

    public DialogMessage(Activity activity) {
        builder = new CommonDialogBuilder();
        // Width and height of 0 leave the window size to the theme and the layout.
        builder.createDialog(activity, R.layout.dialog_message, 0, 0, Gravity.CENTER);
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * 设置 消息
     */
    public void setContent(String str) {
        // Null or empty strings are ignored, so the layout's default text stays in place; the
        // other text setters follow the same rule.
        if (!TextUtils.isEmpty(str)) {
            builder.setText(R.id.tv_text, str);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            builder.setText(R.id.tv_title, str);
        }
    }

    /**
     * 设置取消 按钮的字体
     */
    public void setCancelContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            builder.setText(R.id.tv_cancel, str);
        }
    }

    /**
     * 设置确认 按钮的字体
     */
    public void setOkContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            builder.setText(R.id.tv_ok, str);
        }
    }

    /**
     * 设置确认 字体颜色
     */
    public void setOkColor(int color) {
        // Unlike the text setters there is no guard here, so this relies on the builder having a
        // content view containing tv_ok.
        TextView tv_ok = builder.getView(R.id.tv_ok);
        tv_ok.setTextColor(color);
    }

    /**
     * 设置取消 字体颜色
     */
    public void setCancelColor(int color) {
        TextView tv_ok = builder.getView(R.id.tv_cancel);
        tv_ok.setTextColor(color);
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (builder != null) {
            builder.showDialog();
        }
    }

    /**
     * 监听回调
     */
    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * 监听回调 接口
     */
    public interface CancelListener {
        void onCancel();

        void onOk();
    }
}
