/*
 * Stand-in for OkGo's FileCallback (com.lzy.okgo.callback): writes the response body to
 * destFileDir/destFileName (creating the folder) and hands back that File.
 */
package com.lzy.okgo.callback;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            sink.writeAll(response.body().source());
        } finally {
            sink.close();
            response.close();
        }
        return file;
    }
}
