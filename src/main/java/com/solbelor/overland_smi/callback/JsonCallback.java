package com.solbelor.overland_smi.callback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.util.ConvertGson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the {status, msg, data} envelope into T, the type argument the caller's anonymous
 * subclass gives (a raw subclass gets a plain BaseRespone). A status other than SUCCESS ends in
 * onError, with the server msg as the exception message. Errors are not shown here: callers that
 * need to tell the user read response.getException().getMessage() (DialogCallback toasts it).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * The envelope status of a successful call.
     */
    public static final String SUCCESS = "1";

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String json = response.body().string();
        JsonObject envelope = JsonParser.parseString(json).getAsJsonObject();
        if (!SUCCESS.equals(envelope.get("status").getAsString())) {
            throw new IllegalStateException(envelope.get("msg").getAsString());
        }
        Type genType = getClass().getGenericSuperclass();
        Type type = genType instanceof ParameterizedType
                ? ((ParameterizedType) genType).getActualTypeArguments()[0]
                : BaseRespone.class;
        return ConvertGson.fromJson(json, type);
    }
}
