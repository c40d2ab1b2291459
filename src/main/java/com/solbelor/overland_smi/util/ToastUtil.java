package com.solbelor.overland_smi.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context. showToastSHORT/LONG must be called on the main thread;
 * showToastSHORTSync may be called from any thread.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToastSHORT(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLONG(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastSHORTSync(final String msg) {
        mainHandler.post(() -> showToastSHORT(msg));
    }
}
