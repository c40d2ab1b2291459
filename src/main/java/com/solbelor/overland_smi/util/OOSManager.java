package com.solbelor.overland_smi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.solbelor.overland_smi.manager.ApiManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Object storage of the image host: a file is stored under the key "dir/fileName" at
 * ApiManager.IMG_HOST + key, and the app then sends the key to the API and shows it through
 * ApiManager.createImgURL(key). The uploads block, so callers run them off the main thread.
 */
public class OOSManager {
    private static OOSManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OOSManager getInstance() {
        if (instance == null) {
            instance = new OOSManager();
        }
        return instance;
    }

    /**
     * @return the key, or "" when the upload failed
     */
    public String upFileOfByte(Context context, String fileName, byte[] data, String dir) {
        return upload(dir + "/" + fileName, RequestBody.create(null, data));
    }

    /**
     * @return the key, or "" when the upload failed
     */
    public String upFileOfPath(Context context, String fileName, String path, String dir) {
        return upload(dir + "/" + fileName, RequestBody.create(null, new File(path)));
    }

    private String upload(String key, RequestBody body) {
        Request request = new Request.Builder().url(ApiManager.IMG_HOST + key).put(body).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? key : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Deletes in the background; the listener, if any, is told on the main thread.
     */
    public void deleteFile(Context context, String key, final OnDeleteListener listener) {
        Request request = new Request.Builder().url(ApiManager.IMG_HOST + key).delete().build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                deliver(listener, response.isSuccessful());
            }
        });
    }

    private void deliver(final OnDeleteListener listener, final boolean success) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDelete(success);
            }
        });
    }

    public interface OnDeleteListener {
        void onDelete(boolean success);
    }
}
