package com.solbelor.overland_smi.app;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: gives Utils its context before anything reads Constants, sets up OkGo and
 * the activity tracker and opens the offline store (Realm) that each screen takes an instance of. The system properties "smi.host" and "smi.img_host" point the backend and
 * image hosts elsewhere (for example at the stand-in server); without them the defaults stay.
 */
public class AppApplication extends Application {
    private static AppApplication instance;
    public static RealmConfiguration realmConfig;
    private Realm realm;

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
        Realm.init(this);
        realmConfig = new RealmConfiguration.Builder().name("overland_smi.realm").build();
        realm = Realm.getInstance(realmConfig);
        AppStatusTracker.init(this);
    }

    /** A new instance on each call; the caller closes it. */
    public static Realm getRealm() {
        return Realm.getInstance(realmConfig);
    }

    /** Closes the instance the application holds, before the store is deleted. */
    public void closeRealm() {
        realm.close();
    }
}
