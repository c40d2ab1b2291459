package com.solbelor.video_editor.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Reads a local video's length and rotation (MediaMetadataRetriever) once, when made.
 */
public class ExtractVideoInfoUtil {

    private long videoLength;
    private int videoDegree;

    public ExtractVideoInfoUtil(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoLength = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) / 1000;
            videoDegree = TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The length in whole seconds, 0 if unknown.
     */
    public long getVideoLength() {
        return videoLength;
    }

    /**
     * The rotation in degrees (0, 90, 180, 270) the video is meant to be shown with.
     */
    public int getVideoDegree() {
        return videoDegree;
    }
}
