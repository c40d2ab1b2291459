/*
 * Stand-in for PRDownloader (com.downloader.OnProgressListener): told the progress of a
 * download, on the main thread.
 */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
