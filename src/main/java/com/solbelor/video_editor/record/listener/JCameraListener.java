/*
 * Delivers a captured photo bitmap, or a recorded video's url string with its first-frame bitmap.
 */
package com.solbelor.video_editor.record.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
