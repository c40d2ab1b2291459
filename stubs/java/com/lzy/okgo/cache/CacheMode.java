/*
 * Stand-in for OkGo's CacheMode (com.lzy.okgo.cache): the app only ever asks for NO_CACHE.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
