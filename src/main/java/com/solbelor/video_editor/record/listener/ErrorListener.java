/*
 * Callbacks for a general error and a separate audio permission error.
 */
package com.solbelor.video_editor.record.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
