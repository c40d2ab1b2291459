/*
 * Follows every activity of the application through lifecycle callbacks and, once the last one is
 * destroyed, clears recording state and sends a reset broadcast to three AppwidgetRecord receiver
 * classes. init builds the single instance; its constructor registers it with the Application and
 * sends the same reset broadcasts once at start. After that, onActivityCreated and
 * onActivityDestroyed keep a running count that decides when the shutdown path runs.
 */
package com.solbelor.overland_smi.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solbelor.overland_smi.activity.widget.AppwidgetRecordL;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordM;
import com.solbelor.overland_smi.activity.widget.AppwidgetRecordS;
import com.solbelor.overland_smi.manager.RecordManager;

public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * A second init call replaces this reference, but the earlier instance stays registered with
     * the Application, so each later activity event would be counted and acted on twice.
     */
    private static AppStatusTracker tracker;

    private Application application;
    private final String ACTION_RECORD_RESET = "com.overland_smi.appwidget.action.record_reset";

    /**
     * Activities created but not yet destroyed. It rises in onActivityCreated and falls in
     * onActivityDestroyed.
     */
    private int activeCount = 0;

    private AppStatusTracker(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        //First stop all recording
        sendStopBroadcast(AppwidgetRecordS.class);
        sendStopBroadcast(AppwidgetRecordM.class);
        sendStopBroadcast(AppwidgetRecordL.class);
    }

    /**
     * 调用一次
     */
    public static void init(Application application) {
        tracker = new AppStatusTracker(application);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activeCount++;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activeCount--;
        // Example: creating two activities gives 2; destroying one leaves 1 and nothing happens;
        // destroying the second reaches 0 and runs the reset. On rotation the count also drops,
        // but isChangingConfigurations is true, so the reset is skipped and the recreated
        // activity's onCreate raises the count again.
        if (activeCount <= 0 && !activity.isChangingConfigurations()) {
            RecordManager.getInstance().clear();
            RecordManager.getInstance().endSendVoice();
            //End APP, stopped recording
            sendStopBroadcast(AppwidgetRecordS.class);
            sendStopBroadcast(AppwidgetRecordM.class);
            sendStopBroadcast(AppwidgetRecordL.class);
        }
    }

    /**
     * The ComponentName built from the application and the given class makes this an explicit
     * broadcast, delivered only to that class, so each receiver needs its own call.
     */
    protected void sendStopBroadcast(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(application, clazz));
        intent.setAction(ACTION_RECORD_RESET);
        application.sendBroadcast(intent);
    }


}
