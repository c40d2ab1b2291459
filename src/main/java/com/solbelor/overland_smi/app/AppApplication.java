package com.solbelor.overland_smi.app;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.Utils;

/**
 * The application: gives Utils its context before anything reads Constants, sets up OkGo and
 * the activity tracker. The system properties "smi.host" and "smi.img_host" point the backend and
 * image hosts elsewhere (for example at the stand-in server); without them the defaults stay.
 */
public class AppApplication extends Application {
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ApiServer.RELEASE_HOST = System.getProperty("smi.host", ApiServer.RELEASE_HOST);
        ApiManager.IMG_HOST = System.getProperty("smi.img_host", ApiManager.IMG_HOST);
        OkGo.getInstance().init(this);
        AppStatusTracker.init(this);
    }
}
