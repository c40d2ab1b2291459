package com.solbelor.overland_smi.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-up windows: full width (and full height unless a subclass says otherwise),
 * focusable, closed by a touch outside. Unless a
 * subclass asks for a transparent background, the screen behind is dimmed while it shows.
 */
public class BasePop extends PopupWindow {
    protected Context mContext;

    public BasePop(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** False lets the window take only the height of its content. */
    protected boolean isFullScreen() {
        return true;
    }

    /** True keeps the screen behind undimmed. */
    protected boolean isTransparency() {
        return false;
    }

    /** Shows the window below the anchor. */
    public void show(View anchor) {
        dim(0.5f);
        showAsDropDown(anchor);
    }

    /** Shows the window in the middle of the parent's window. */
    public void showCenter(View parent) {
        dim(0.5f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dim(1f);
    }

    private void dim(float alpha) {
        if (!isTransparency() && mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }
}
