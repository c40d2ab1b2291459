/*
 * Stand-in for OkGo's Converter (com.lzy.okgo.convert): turns the OkHttp response into the body
 * handed to the callback. Runs on the OkHttp thread.
 */
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
