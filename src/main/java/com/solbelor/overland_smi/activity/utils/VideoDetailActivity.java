/*
 * Plays one video with the JiaoZi player, using the engine class given to setUp, and starts as
 * soon as the screen opens. The address passes through ApiManager.createImgURL first.
 */
package com.solbelor.overland_smi.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.brand.JZExoPlayer;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.manager.ApiManager;

/**
 * Plays one video over the whole screen with the JiaoZi player, starting at once. The url may be a
 * server key, a full URL or a local file path (see ApiManager.createImgURL).
 */
public class VideoDetailActivity extends BaseActivity {
    private static final String ARG_URL = "arg_url";

    public static void newIntent(Context context, String url) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(ARG_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        JzvdStd jz_video = findViewById(R.id.jz_video);
        jz_video.setUp(ApiManager.createImgURL(getIntent().getStringExtra(ARG_URL)), "", Jzvd.SCREEN_NORMAL, JZExoPlayer.class);
        jz_video.startVideo();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the key itself, for example to leave full
        // screen; only otherwise does the screen close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Releasing every player on pause stops playback when the screen is left; it does not
        // restart on return.
        Jzvd.releaseAllVideos();
        super.onPause();
    }
}
