/*
 * Events from a capture control: a photo, the start, end or short stop of a recording, zoom and
 * error.
 */
package com.solbelor.video_editor.record.listener;

public interface CaptureListener {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
