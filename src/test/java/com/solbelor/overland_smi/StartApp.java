/*
 * Opens the app as a launcher would and walks through up to ten screens, printing each one's
 * class, visible texts and any toast; it asserts nothing about the app. The overridden server
 * hooks let the start.server property keep the server off. When start.user is set, it logs in once
 * on LoginActivity. Each next screen is the activity the current one started, built from that
 * intent, and the walk ends when none starts within eight seconds.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solbelor.overland_smi.activity.login.LoginActivity;
import com.solbelor.overland_smi.activity.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: opens the app from its launcher activity as a launcher would and
 * follows each screen it opens, printing the activity's class and visible texts. With
 * -Dstart.user and -Dstart.password it logs in on the login screen. -Dstart.server=false leaves
 * the backend stand-in off (no reachable backend).
 */
public class StartApp extends AppTest {

    @Override
    public void startServer() throws ReflectiveOperationException {
        // Any value other than false, including no value, starts the server.
        if (!"false".equals(System.getProperty("start.server"))) {
            super.startServer();
            System.out.println("backend stand-in on port " + server.port());
        }
    }

    @Override
    public void stopServer() {
        // The server is null when startServer left it off, so there is nothing to stop.
        if (server != null) {
            super.stopServer();
        }
    }

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The welcome screen gets the same MAIN and LAUNCHER intent a launcher sends.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        boolean loggedIn = false;
        // Capped at ten screens, so screens that keep redirecting cannot loop forever.
        for (int screens = 0; screens < 10; screens++) {
            print(activity);
            if (activity instanceof LoginActivity && !loggedIn && System.getProperty("start.user") != null) {
                // Logs in at most once, so a login screen shown again is only printed.
                loggedIn = true;
                ((EditText) activity.findViewById(R.id.edt_account)).setText(System.getProperty("start.user"));
                ((EditText) activity.findViewById(R.id.edt_pwd)).setText(System.getProperty("start.password"));
                activity.findViewById(R.id.cb_record).performClick();
                activity.findViewById(R.id.btn_login).performClick();
            }
            Intent[] started = new Intent[1];
            Activity from = activity;
            // Up to eight seconds of wall time, polling every 300 ms while the main looper
            // advances.
            long end = System.currentTimeMillis() + 8000;
            while (started[0] == null && System.currentTimeMillis() < end) {
                sleep();
                started[0] = shadowOf(from).getNextStartedActivity();
            }
            if (started[0] == null) {
                break;
            }
            try {
                // The started intent names the next class, which is loaded by name and built with
                // that same intent.
                activity = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void print(Activity activity) {
        // Two pauses, 600 ms in all, let the screen load before its texts are read.
        sleep();
        sleep();
        System.out.println("== " + activity.getClass().getName() + "\n   " + texts(activity)
                + (toast() == null ? "" : "\n   toast: " + toast()));
    }

    /** Lets 300 ms pass, for the app's clock too. */
    private static void sleep() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Thread.sleep lets background threads work in real time, and idling the looper by the
        // same 300 ms moves the paused clock so delayed main-thread tasks run too.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
