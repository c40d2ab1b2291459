package com.solbelor.video_editor.record;

/**
 * The recorder's wrapper over the device camera (android.hardware.Camera). Of it, this tree uses
 * only the callback a camera State gets when it asks the camera to focus on a point
 * (State.foucs(x, y, callback)).
 */
public class CameraInterface {

    /**
     * Told when the camera has finished focusing.
     */
    public interface FocusCallback {
        void focusSuccess();
    }
}
