/*
 * Stand-in for PRDownloader (com.downloader.PRDownloader): download(url, dirPath, fileName)
 * .build() makes a DownloadRequest; start(listener) fetches the url with OkHttp on a background
 * thread into dirPath/fileName and reports progress and the outcome on the main thread.
 * cancelAll stops every running download (a cancelled one reports nothing).
 */
package com.downloader;

import okhttp3.OkHttpClient;

public class PRDownloader {

    static final OkHttpClient CLIENT = new OkHttpClient();

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancelAll() {
        DownloadRequest.cancelAll();
    }
}
