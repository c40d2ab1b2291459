package com.solbelor.overland_smi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Keys are mostly DownTag / LoginTag names.
 */
public class SPUtils {

    private static final String SP_NAME = "overland_smi";
    private static SPUtils ourInstance = null;

    public static SPUtils getInstance() {
        if (ourInstance == null) {
            ourInstance = new SPUtils();
        }
        return ourInstance;
    }

    private SPUtils() {
    }

    /**
     * Looked up on each call, so it always belongs to the context Utils holds now.
     */
    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Returns "" when the key is not stored.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}
