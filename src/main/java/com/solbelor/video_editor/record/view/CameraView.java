/*
 * Callbacks a camera screen implements to show tips, the preview, captured photos and recorded
 * video, and to reset or confirm after a capture.
 */
package com.solbelor.video_editor.record.view;

import android.graphics.Bitmap;

public interface CameraView {

    //启动Camera错误回调
    void setTip(String tip);

    //开启预览回调
    void startPreviewCallback();

    //拍照回调
    void showPicture(Bitmap bitmap, boolean isVertical);

    //开始播放视频回调
    void playVideo(Bitmap bitmap, String url);

    //停止播放视频回调
    void stopVideo();

    //拍照、录像后还原回调
    void resetState(int type);

    /**
     * Counterpart to resetState, and takes the same kind of int type value.
     */
    void confirmState(int type);

    //开始聚焦回调
    boolean handlerFoucs(float x, float y);

}
