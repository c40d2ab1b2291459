/*
 * Plays one recorded store visit from a url and shows the visit's summary texts passed in by
 * newIntent. initData fills the texts and starts an asynchronous prepare. onPrepared then sets the
 * bar and the total time and starts playback; until then isPrepared keeps clicks and seeks away
 * from the player. While playing, progressRunnable re-posts itself every second to move the bar
 * and the elapsed time, and pause, completion, error and destroy each remove it. The bar works in
 * milliseconds because its max is the track's length, and the player is released in onDestroy.
 */
package com.solbelor.overland_smi.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.manager.ApiManager;

import java.io.IOException;
import java.util.Locale;

/**
 * 进店录音播放：访问概况（客户、标题、逗留时长、客户类型、到店人数）和录音的播放/暂停、进度与时间。
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {

    private ImageView iv_back, iv_play;
    private TextView tv_name, tv_title, tv_duration, tv_customer_type, tv_num, tv_current_time, tv_total_time;
    private SeekBar seekBar;

    private MediaPlayer mediaPlayer;
    /**
     * start/pause are valid only once the player is prepared.
     */
    private boolean isPrepared;
    /**
     * Created with the activity on the main thread, so progressRunnable runs there and may touch
     * the views.
     */
    private Handler handler = new Handler();

    /**
     * audio is the object-storage key of the recording (or a full url); the other texts are shown
     * as given.
     */
    public static void newIntent(Context context, String name, String title, String duration, String customerType,
                                 String peopleCount, String audio) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        intent.putExtra("duration", duration);
        intent.putExtra("customer_type", customerType);
        intent.putExtra("people_count", peopleCount);
        intent.putExtra("audio", audio);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_audio;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_play = findViewById(R.id.iv_play);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tv_duration = findViewById(R.id.tv_duration);
        tv_customer_type = findViewById(R.id.tv_customer_type);
        tv_num = findViewById(R.id.tv_num);
        tv_current_time = findViewById(R.id.tv_current_time);
        tv_total_time = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.seekBar);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        tv_name.setText(intent.getStringExtra("name"));
        tv_title.setText(intent.getStringExtra("title"));
        tv_duration.setText(intent.getStringExtra("duration"));
        tv_customer_type.setText(intent.getStringExtra("customer_type"));
        tv_num.setText(intent.getStringExtra("people_count"));
        // Both times read 00:00 until onPrepared knows the length.
        tv_current_time.setText(formatTime(0));
        tv_total_time.setText(formatTime(0));

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // createImgURL turns the stored key into a playable address. prepareAsync returns at
            // once and reports later through onPrepared or onError. If setDataSource throws, the
            // player stays unprepared and play taps only show the loading message.
            mediaPlayer.setDataSource(ApiManager.createImgURL(intent.getStringExtra("audio")));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("音频加载失败");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // Before onPrepared a tap only reports loading; after an error isPrepared is false
                // again, so taps get the same message.
                if (!isPrepared) {
                    showToast("音频加载中");
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    // After completion isPlaying is false, and start on a completed MediaPlayer
                    // plays again from the beginning.
                    play();
                }
                break;
        }
    }

    private void play() {
        mediaPlayer.start();
        iv_play.setImageResource(android.R.drawable.ic_media_pause);
        // post rather than postDelayed, so the bar moves at once and then every second.
        handler.post(progressRunnable);
    }

    private void pause() {
        mediaPlayer.pause();
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Moves the bar and the elapsed time once a second while playing.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            tv_current_time.setText(formatTime(position));
            // Re-posting keeps the loop going until removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * mm:ss, or h:mm:ss from an hour on.
     */
    private String formatTime(int millis) {
        // Integer division drops the milliseconds: 65400 ms gives 65 s and "01:05", while 3725000
        // ms gives 3725 s, which is over an hour, and "1:02:05".
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // The bar's max is the length in ms, so its progress is a player position that
        // onProgressChanged can pass straight to seekTo.
        seekBar.setMax(mp.getDuration());
        tv_total_time.setText(formatTime(mp.getDuration()));
        // Playback starts by itself once loading ends.
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressRunnable);
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        // The last tick may have come up to a second before the end, so the bar and the time are
        // set to the full length here.
        seekBar.setProgress(seekBar.getMax());
        tv_current_time.setText(formatTime(seekBar.getMax()));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPrepared = false;
        handler.removeCallbacks(progressRunnable);
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        showToast("音频播放失败");
        // Handled here, so onCompletion is not called after the error.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser skips the runnable's own setProgress calls, which would otherwise seek the
        // player to where it already is; isPrepared stops seeks before loading or after an error.
        if (fromUser && isPrepared) {
            mediaPlayer.seekTo(progress);
            tv_current_time.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback; coming back does not resume it, only the play button
        // does.
        if (isPrepared && mediaPlayer.isPlaying()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The callbacks are removed first so no tick calls getCurrentPosition on the released
        // player.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        super.onDestroy();
    }
}
