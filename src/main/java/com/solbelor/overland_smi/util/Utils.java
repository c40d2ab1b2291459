package com.solbelor.overland_smi.util;

import android.content.Context;

/**
 * Holds the application context for the utils and for Constants. AppApplication calls init first.
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
