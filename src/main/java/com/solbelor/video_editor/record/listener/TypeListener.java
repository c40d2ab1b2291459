/*
 * A pair of callbacks that let a listener react to cancel or confirm.
 */
package com.solbelor.video_editor.record.listener;

public interface TypeListener {
    void cancel();

    void confirm();
}
