package com.solbelor.overland_smi.util;

import android.content.Context;

import java.util.Locale;

public class ConvertUtils {

    public static int dp2px(float dpValue, Context context) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int convertDIP2PX(Context context, int dip) {
        return dp2px(dip, context);
    }

    /**
     * A duration as "HH:mm:ss", e.g. 65000 ms gives "00:01:05". Hours go past 24 unchanged.
     */
    public static String millis2FitTimeSpan(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
