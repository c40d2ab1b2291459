/*
 * Stand-in for AlertView (com.bigkoo.alertview.AlertView): an AlertDialog with an optional title
 * and message, views added with addExtView, and a row of buttons: the destructive texts, then
 * the other texts (positions 0, 1, ... in that order), then cancel (position -1). A tap closes
 * the dialog and tells the listener the position.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        Alert
    }

    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private final LinearLayout extViews;
    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            root.addView(text(title, 18, Color.BLACK));
        }
        if (msg != null) {
            root.addView(text(msg, 15, Color.DKGRAY));
        }
        extViews = new LinearLayout(context);
        extViews.setOrientation(LinearLayout.VERTICAL);
        root.addView(extViews);

        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            boolean isDestructive = destructive != null && i < destructive.length;
            buttons.addView(button(items.get(i), isDestructive ? Color.RED : 0xFF007AFF, i),
                    new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        if (cancel != null) {
            buttons.addView(button(cancel, 0xFF007AFF, -1), new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new AlertDialog.Builder(context).setView(root).create();
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), 0);
        return view;
    }

    private TextView button(String value, int color, final int position) {
        TextView view = text(value, 17, color);
        view.setPadding(0, 0, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public AlertView addExtView(View extView) {
        extViews.addView(extView);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
