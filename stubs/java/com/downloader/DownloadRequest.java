/*
 * Stand-in for PRDownloader (com.downloader.DownloadRequest): one download. The body is written
 * to fileName + ".temp" in dirPath and renamed to fileName when complete.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final List<DownloadRequest> RUNNING = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId = NEXT_ID.getAndIncrement();
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        // Each download gets a new thread of its own here, whereas PRDownloader runs requests on
        // its shared executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Error error = download();
                synchronized (RUNNING) {
                    RUNNING.remove(DownloadRequest.this);
                }
                deliver(listener, error);
            }
        }, "PRDownloader-" + downloadId).start();
        return downloadId;
    }

    /** Returns null on success. */
    private Error download() {
        File dir = new File(dirPath);
        dir.mkdirs();
        File temp = new File(dir, fileName + ".temp");
        try {
            call = PRDownloader.CLIENT.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    return new Error(response.code() + " " + response.message());
                }
                long total = response.body().contentLength();
                long current = 0;
                long reported = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        // One report per percent (per 256 KB when the size is unknown).
                        long step = total > 0 ? current * 100 / total : current >> 18;
                        if (step != reported) {
                            reported = step;
                            progress(current, total);
                        }
                    }
                }
            }
            if (cancelled) {
                temp.delete();
                return null;
            }
            File target = new File(dir, fileName);
            target.delete();
            if (!temp.renameTo(target)) {
                return new Error("cannot write " + target);
            }
            return null;
        } catch (IOException | IllegalArgumentException e) {
            temp.delete();
            return new Error(e.getMessage());
        }
    }

    private void progress(final long current, final long total) {
        final OnProgressListener listener = onProgressListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onProgress(new Progress(current, total));
                }
            }
        });
    }

    private void deliver(final OnDownloadListener listener, final Error error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * A cancelled download sends nothing to its listener here, since deliver returns early;
     * PRDownloader reports the cancellation to the request's OnCancelListener.
     */
    static void cancelAll() {
        synchronized (RUNNING) {
            for (DownloadRequest request : RUNNING) {
                request.cancelled = true;
                if (request.call != null) {
                    request.call.cancel();
                }
            }
            RUNNING.clear();
        }
    }
}
