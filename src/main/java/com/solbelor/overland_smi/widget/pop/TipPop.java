/*
 * A tip popup that shows a message with a success or failure icon and closes itself 1500 ms after
 * the message was last set.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.overland_smi.R;

public class TipPop extends BasePop {
    /**
     * Any type other than TYPE_FAILURE shows the success icon.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILURE = 1;

    private ImageView tip_img;
    private TextView tip_text;
    /**
     * Kept in a field because removeCallbacks removes only the same Runnable object; a new method
     * reference on each call would never match.
     */
    private final Runnable dismissRunnable = this::dismiss;

    public TipPop(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.window_tip, null);
        tip_img = view.findViewById(R.id.tip_img);
        tip_text = view.findViewById(R.id.tip_text);
        setContentView(view);
    }

    public void setTipStr(String tipStr) {
        setTipStr(tipStr, TYPE_SUCCESS);
    }

    public void setTipStr(String tipStr, int type) {
        tip_text.setText(tipStr);
        if (type == TYPE_SUCCESS) {
            tip_img.setImageResource(R.mipmap.icon_tip_success);
        } else if (type == TYPE_FAILURE) {
            tip_img.setImageResource(R.mipmap.icon_tip_failure);
        } else {
            tip_img.setImageResource(R.mipmap.icon_tip_success);
        }
        // Every call replaces any pending dismiss, so the popup closes 1500 ms after the
        // latest one.
        delayDismiss();
    }

    private void delayDismiss() {
        tip_img.removeCallbacks(dismissRunnable);
        // Posting through a view of the popup runs dismiss on the UI thread.
        tip_img.postDelayed(dismissRunnable, 1500);
    }
}
