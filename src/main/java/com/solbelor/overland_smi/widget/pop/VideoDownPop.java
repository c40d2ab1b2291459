/*
 * A progress popup that starts downloading a video as soon as it is built and shows the percentage
 * in a circular bar. On success it saves the file under Constants.SDCARD_VIDEO, tells the media
 * scanner about it and closes; on failure it shows a toast and stays open. Closing it, by the
 * cancel button or otherwise, cancels every PRDownloader download, not only this one.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ToastUtil;

import java.io.File;

public class VideoDownPop extends BasePop{

    private CircleProgressBar custom_progress;
    private TextView tv_cancel;

    public VideoDownPop(Context context, final  String video_path) {
        super(context);
        View view = View.inflate(context, R.layout.window_video_down, null);
        setContentView(view);
        // Neither focusable nor touchable outside its bounds, so it does not take focus or outside
        // touches.
        setFocusable(false);
        setOutsideTouchable(false);

        custom_progress = view.findViewById(R.id.custom_progress);
        custom_progress.setProgress(0);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                PRDownloader.cancelAll();
            }
        });
        // Only the name of this File is used: the video is saved under Constants.SDCARD_VIDEO with
        // the last segment of video_path as its name and fetched from a URL built from the same
        // path.
        final File file = new File(Constants.SDCARD_ROOT_PATH, video_path);
        PRDownloader.download(ApiManager.createImgURL(video_path), Constants.SDCARD_VIDEO,  file.getName())
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Cast to double before dividing, since long division would give 0 until
                        // the end: 512 of 2048 bytes gives 0.25, shown as 25.
                        double pro = (double) progress.currentBytes/progress.totalBytes;
                        custom_progress.setProgress((int) (pro*100));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        ToastUtil.showToastSHORTSync("保存成功");
                        // The scan broadcast uses the same folder and name as the download target,
                        // so media apps can find the new video.
                        AppApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Constants.SDCARD_VIDEO + file.getName())));
                        dismiss();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // The popup stays open with its last progress shown until the user closes
                        // it.
                        ToastUtil.showToastSHORTSync("视频下载失败");

                    }
                });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void dismiss() {
        // Cancels all PRDownloader downloads, and both the cancel button and a finished download
        // close through this method.
        PRDownloader.cancelAll();
        super.dismiss();
    }
}
