/*
 * Keeps weak references to open activities in one shared list, so the app can finish many screens
 * at once without the list keeping destroyed activities in memory.
 */
package com.solbelor.overland_smi.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities. BaseActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
public class AppMgr {

    private static final AppMgr ourInstance = new AppMgr();

    /**
     * Weak references let an activity be garbage collected even if it was never removed; ref.get()
     * then returns null.
     */
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    public static AppMgr getInstance() {
        return ourInstance;
    }

    private AppMgr() {
    }

    public void addActivity(WeakReference<Activity> activity) {
        activityStack.add(activity);
    }

    /**
     * remove relies on equals, which for WeakReference is identity, so the caller must pass the
     * very reference object it added.
     */
    public void removeActivity(WeakReference<Activity> activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void killAllActivity() {
        // Loops over a copy, so the list can change while the loop runs without breaking the
        // iteration.
        for (WeakReference<Activity> ref : new ArrayList<>(activityStack)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes every open activity except those of the given class.
     */
    public void killAllActivityExceptOne(Class<?> cls) {
        for (WeakReference<Activity> ref : new ArrayList<>(activityStack)) {
            Activity activity = ref.get();
            // Cleared references are dropped as well; a live activity of exactly cls, not a
            // subclass of it, stays in the list and is not finished.
            if (activity == null || activity.getClass() != cls) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                activityStack.remove(ref);
            }
        }
    }
}
