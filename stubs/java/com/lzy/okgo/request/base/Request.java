/*
 * Stand-in for OkGo's base Request (com.lzy.okgo.request.base): headers, cache mode and the two
 * ways to send, execute(callback) (asynchronous, callbacks on the main thread) and execute()
 * (blocking, returns the raw OkHttp response).
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /**
     * Only NO_CACHE exists, so nothing is ever cached.
     */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }

    /**
     * The callback's own converter decides the body type, so any callback is taken.
     */
    @SuppressWarnings("unchecked")
    public void execute(AbsCallback<?> absCallback) {
        final AbsCallback<Object> callback = (AbsCallback<Object>) absCallback;
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            callback.onStart((Request) this);
            OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(delivery, callback, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    if (!response.isSuccessful()) {
                        response.close();
                        // Unlike OkGo, whose error Response also carries the status code and the
                        // raw response, this stub closes the response and reports only an
                        // IOException naming the status.
                        deliverError(delivery, callback, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    Object body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable e) {
                        deliverError(delivery, callback, e);
                        return;
                    }
                    delivery.post(() -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                }
            });
        });
    }

    private static void deliverError(Handler delivery, AbsCallback<Object> callback, Throwable e) {
        delivery.post(() -> {
            callback.onError(Response.error(e));
            callback.onFinish();
        });
    }
}
