/*
 * A single no-argument callback, invoked when a click happens.
 */
package com.solbelor.video_editor.record.listener;

public interface ClickListener {
    void onClick();
}
