/*
 * Defines the camera actions a state object must accept. These cover preview control on a
 * SurfaceHolder with a screenProp value, focus with a CameraInterface callback, photo capture,
 * recording to a Surface and stopping it, cancel or confirm of the result, zoom and flash mode.
 */
package com.solbelor.video_editor.record.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.solbelor.video_editor.record.CameraInterface;

public interface State {
    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int type);

    void flash(String mode);
}
