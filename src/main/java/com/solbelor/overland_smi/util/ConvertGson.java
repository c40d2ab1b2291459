package com.solbelor.overland_smi.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson. Null fields are left out of the JSON.
 */
public class ConvertGson {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
