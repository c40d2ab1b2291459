package com.solbelor.overland_smi.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "overland_smi";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
