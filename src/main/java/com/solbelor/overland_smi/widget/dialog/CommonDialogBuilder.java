/*
 * Builds one Dialog around an inflated layout, shows it, and then lets callers fill in texts,
 * attach click listeners and fetch views by id through chained calls. A create method must run
 * first. It inflates the layout, stores it as contentView, creates the dialog with a theme, shows
 * it, and then sizes the window against the screen metrics. The dialog and its content view belong
 * to the builder instance. A second create call on the same builder only re-shows the existing
 * dialog. setText, setOnClick and getView all search the stored view, so before a create call they
 * do nothing or return null.
 */
package com.solbelor.overland_smi.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solbelor.overland_smi.R;

public class CommonDialogBuilder {

    /**
     * Root of the layout inflated by the first create call; every id lookup in this class searches
     * under it.
     */
    View contentView;
    private Dialog dialog;

    public CommonDialogBuilder() {

    }

    public CommonDialogBuilder createDialog(Activity context, int resId, float width, float height, int gravity) {
        View contentView = LayoutInflater.from(context).inflate(resId, null);
        // On a second create call the newly inflated view is discarded, so contentView still
        // points to the first layout and the new resId has no effect.
        if (dialog != null) {
            dialog.show();
            return this;
        }

        this.contentView = contentView;
        try {
            dialog = new Dialog(context, R.style.dialog_theme);
            dialog.setContentView(contentView);
            dialog.show();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(gravity);
            // width and height are fractions of the display size, and a value of 0 or less leaves
            // that dimension to the theme and layout. For example, width 0.8 on a display 1080
            // pixels wide gives lp.width = 864, with the int cast truncating any fraction.
            if (width > 0) {
                lp.width = (int) (displayMetrics.widthPixels * width);
            }
            if (height > 0) {
                lp.height = (int) (displayMetrics.heightPixels * height);
            }
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Works the same as the other createDialog, except the dialog theme comes from the style
     * argument rather than a fixed style.
     */
    public CommonDialogBuilder createDialog(Activity context, int resId, float width, float height, int gravity, int style) {
        View contentView = LayoutInflater.from(context).inflate(resId, null);
        if (dialog != null) {
            dialog.show();
            return this;
        }

        this.contentView = contentView;
        try {
            dialog = new Dialog(context, style);
            dialog.setContentView(contentView);
            dialog.show();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(gravity);
            if (width > 0) {
                lp.width = (int) (displayMetrics.widthPixels * width);
            }
            if (height > 0) {
                lp.height = (int) (displayMetrics.heightPixels * height);
            }
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public CommonDialogBuilder createFullDialog(Activity context, int resId) {
        View contentView = LayoutInflater.from(context).inflate(resId, null);
        if (dialog != null) {
            dialog.show();
            return this;
        }

        this.contentView = contentView;
        try {
            dialog = new Dialog(context, R.style.style_dialog);
            dialog.setContentView(contentView);
            dialog.show();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Clearing the decor view padding lets the MATCH_PARENT sizes below reach the window
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public CommonDialogBuilder setText(int resId, String text) {
        if (contentView != null) {
            TextView textView = contentView.findViewById(resId);
            // resId must name a TextView inside the stored layout; before any create call the text
            // is silently not set.
            textView.setText(text);
        }
        return this;
    }

    public CommonDialogBuilder setOnClick(int resId, View.OnClickListener onClickListener) {
        if (contentView != null) {
            contentView.findViewById(resId).setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * T is inferred from the caller's assignment, so a wrong view type fails there with a
     * ClassCastException; returns null before a create call or when the id is not in the layout.
     */
    public <T extends View> T getView(int resId) {
        T view = null;
        if (contentView != null) {
            view = contentView.findViewById(resId);
        }
        return view;
    }

    /**
     * Shows the dialog only if it is hidden, so it can be called repeatedly; it has no effect
     * before a create call.
     */
    public void showDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Cancels only a showing dialog and keeps the instance, so showDialog can display it again
     * later.
     */
    public void cancle() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
