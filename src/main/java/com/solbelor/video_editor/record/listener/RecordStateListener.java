package com.solbelor.video_editor.record.listener;

/**
 * Only recordEnd carries a duration; start and cancel pass nothing.
 */
public interface RecordStateListener {
    /**
     * 录制开始
     */
    void recordStart();

    /**
     * 录制取消
     */
    void recordCancel();

    /**
     * 录制结束
     *
     * @param time 录制时长
     */
    void recordEnd(long time);
}
