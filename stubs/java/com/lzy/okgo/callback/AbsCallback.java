/*
 * Stand-in for OkGo's AbsCallback (com.lzy.okgo.callback). Called on the main thread in this
 * order: onStart before the request is sent, then onSuccess or onError, then onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        response.getException().printStackTrace();
    }

    public void onFinish() {
    }
}
