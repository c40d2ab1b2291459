/*
 * Gives the user a trimming screen and produces the trimmed file. onCreate reads the extras and,
 * through ExtractVideoInfoUtil, the length and rotation, then sizes both seek bars in seconds. The
 * two bars' progress values are the only record of the chosen range; showRange, playFromStart and
 * cutVideo all read it from there. Each bar's listener reacts only to user drags and corrects the
 * other bar, touching its own bar only when the other is pinned at an edge. cutVideo hands the
 * range to the static cut on a worker thread and posts the outcome back to the UI thread, where
 * the result is set or the button restored.
 */
package com.solbelor.video_editor.ui;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solbelor.overland_smi.R;
import com.solbelor.video_editor.utils.ExtractVideoInfoUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Trims a local video to at most NUM seconds (extra "NUM", default 60) of the video at extra
 * "path". Two seek bars pick the start and the end, in whole seconds; moving one drags the other
 * along so the piece stays between 1 s and NUM s long, and the preview jumps to the start. Done
 * copies that piece, without re-encoding, into a new mp4 in the app's movies folder and returns its
 * path as "cut_video_path" with RESULT_OK. The cut begins at the key frame at or before the start.
 */
public class EsayVideoEditActivity extends AppCompatActivity {

    private String path;
    private int maxSeconds;
    /**
     * Rotation from the file's metadata; cut passes it to the muxer so the copy is shown with the
     * same turn.
     */
    private int degree;
    private VideoView videoView;
    private SeekBar sb_start;
    private SeekBar sb_end;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_ok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esay_video_edit);
        path = getIntent().getStringExtra("path");
        maxSeconds = getIntent().getIntExtra("NUM", 60);
        ExtractVideoInfoUtil videoInfo = new ExtractVideoInfoUtil(path);
        // Whole seconds, truncated: a 59.8 s video gives 59, so both bars end at 59.
        int length = (int) videoInfo.getVideoLength();
        degree = videoInfo.getVideoDegree();

        videoView = findViewById(R.id.videoView);
        sb_start = findViewById(R.id.sb_start);
        sb_end = findViewById(R.id.sb_end);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_ok = findViewById(R.id.tv_ok);

        sb_start.setMax(length);
        sb_end.setMax(length);
        sb_start.setProgress(0);
        // The first range is the opening NUM seconds, or the whole video if shorter: 200 s with
        // NUM 60 gives 0 to 60.
        sb_end.setProgress(Math.min(length, maxSeconds));
        showRange();

        sb_start.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls made by the other bar's listener arrive here with fromUser
                // false; returning keeps the two listeners from correcting each other in a loop.
                if (!fromUser) return;
                int end = sb_end.getProgress();
                // Start dragged back from 30 to 10 with the end at 80 makes 70 s, over NUM 60, so
                // the end follows to 70.
                if (end - progress > maxSeconds) {
                    sb_end.setProgress(progress + maxSeconds);
                } else if (end - progress < 1) {
                    // Start dragged onto or past the end: the end moves to start + 1, capped at
                    // the bar's max.
                    sb_end.setProgress(Math.min(seekBar.getMax(), progress + 1));
                    // At the max itself, say 100 of 100, the end can't move, so the start is
                    // pulled back to 99.
                    if (sb_end.getProgress() - progress < 1) seekBar.setProgress(sb_end.getProgress() - 1);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview jumps only when the finger lifts, not on every step of the drag.
                playFromStart();
            }
        });
        sb_end.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                int start = sb_start.getProgress();
                // Mirror of the start bar: the end dragged to 90 with the start at 20 and NUM 60
                // pulls the start up to 30.
                if (progress - start > maxSeconds) {
                    sb_start.setProgress(progress - maxSeconds);
                } else if (progress - start < 1) {
                    // End dragged onto or before the start: the start drops to end - 1, floored at
                    // 0.
                    sb_start.setProgress(Math.max(0, progress - 1));
                    // With the end at 0 the start stays 0, so the end is pushed back to 1.
                    if (progress - sb_start.getProgress() < 1) seekBar.setProgress(sb_start.getProgress() + 1);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playFromStart();
            }
        });

        findViewById(R.id.ll_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutVideo();
            }
        });

        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * Labels both times as mm:ss and the length as end minus start in seconds; runs once at setup
     * and after every user change.
     */
    private void showRange() {
        tv_start.setText("开始 " + time(sb_start.getProgress()));
        tv_end.setText("结束 " + time(sb_end.getProgress()) + "（共" + (sb_end.getProgress() - sb_start.getProgress()) + "秒）");
    }

    private static String time(int seconds) {
        // Minutes are not wrapped into hours: 75 gives 01:15, 3700 gives 61:40.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void playFromStart() {
        // VideoView seeks in milliseconds while the bars hold seconds.
        videoView.seekTo(sb_start.getProgress() * 1000);
        videoView.start();
    }

    private void cutVideo() {
        videoView.pause();
        // The button stays disabled while the worker runs, so a second tap can't start another
        // cut.
        tv_ok.setEnabled(false);
        tv_ok.setText("裁剪中…");
        // The long literal keeps the product out of int arithmetic: 3000 s times 1,000,000 is 3e9,
        // past the int range.
        final long startUs = sb_start.getProgress() * 1000000L;
        final long endUs = sb_end.getProgress() * 1000000L;
        // The timestamp in the name gives each cut its own file in the app's external movies
        // folder.
        final String out = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "cut_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // cut reads and writes the whole piece, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = cut(path, out, startUs, endUs, degree);
                // Views, setResult and finish are touched only back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            Intent intent = new Intent();
                            intent.putExtra("cut_video_path", out);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // On failure the screen stays open with the button usable again.
                            tv_ok.setEnabled(true);
                            tv_ok.setText("完成");
                            Toast.makeText(EsayVideoEditActivity.this, "视频裁剪失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the samples of the video and audio tracks from the video's key frame at or before
     * startUs up to endUs into a new mp4 at dst, one track after the other, with times counted
     * from that key frame.
     */
    private static boolean cut(String src, String dst, long startUs, long endUs, int degree) {
        // Made before the try so the finally can release it on every path.
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer takes the orientation hint only before start, which is why it is set
            // first.
            muxer.setOrientationHint(degree);
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track to its muxer track, or -1 for tracks that are neither
            // video nor audio and are left out.
            int[] muxerTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest declared maximum sample size among the kept
            // tracks, so one buffer fits their samples.
            int bufferSize = 1024 * 1024;
            // Without a video track the cut starts exactly at startUs.
            long firstUs = startUs;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                muxerTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (mime.startsWith("video/")) {
                        // the piece starts at the video's key frame, so it plays from its first frame
                        extractor.selectTrack(i);
                        // With only this track selected, the seek and the sample time report
                        // video: start 10 s with key frames at 8 s and 12 s gives firstUs 8 s, so
                        // the piece begins 2 s early.
                        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        firstUs = extractor.getSampleTime();
                        // Deselected again so the second pass reads one track at a time.
                        extractor.unselectTrack(i);
                    }
                }
            }
            // All addTrack calls must come before start, hence the separate first pass.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < trackCount; i++) {
                if (muxerTracks[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                // Each track is sought from the same firstUs; samples that land before it are
                // skipped by the time check below.
                extractor.seekTo(firstUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    long time = extractor.getSampleTime();
                    // Stops at the track's end (negative size) or at the first sample past endUs;
                    // a sample exactly at endUs is kept.
                    if (size < 0 || time > endUs) {
                        break;
                    }
                    if (time >= firstUs) {
                        info.offset = 0;
                        info.size = size;
                        // Times shift so the copy starts at 0: a sample at 9.5 s with firstUs 8 s
                        // is written at 1.5 s.
                        info.presentationTimeUs = time - firstUs;
                        // The extractor's sync flag is carried over as the key-frame flag the
                        // muxer expects.
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        muxer.writeSampleData(muxerTracks[i], buffer, info);
                    }
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            // muxer is still null here if setDataSource or the muxer constructor threw.
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the preview from playing while the screen is in the background.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
