/*
 * Launch screen that plays the ads passed in the ADList extra and then routes the user on. Entries
 * whose equipment type is "2" are split into video paths (type "2") and image URLs. Videos play
 * one after another in the VideoView; if there are none, the images loop in the Banner; with
 * neither, the screen routes on at once. A CircleTextProgressbar counts down each video or the
 * whole image run and also serves as a skip button. The isCancle flag is cleared on resume and set
 * on pause, destroy or skip, and it gates the skip and image-countdown routes.
 */
package com.solbelor.overland_smi.activity.login;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.adapter.BannerImageAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.ADBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.CircleTextProgressbar;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {

    CircleTextProgressbar mTvRedSkip;
    Banner mBanner;
    VideoView mVideoView;

    private BannerImageAdapter adapter;
    private List<String> urls;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mTvRedSkip = findViewById(R.id.tv_red_skip);
        mBanner = findViewById(R.id.banner_welcom);
        mVideoView = findViewById(R.id.videoView);
        mBanner.setIndicator(new CircleIndicator(this),false);
        adapter = new BannerImageAdapter(this,imgs);
        mBanner.setAdapter(adapter);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);

        mTvRedSkip.setOutLineColor(Color.WHITE);
        mTvRedSkip.setInCircleColor(Color.parseColor("#8B8B8C"));
        mTvRedSkip.setProgressColor(Color.parseColor("#F69445"));
        mTvRedSkip.setProgressLineWidth(5);
        //设置显示模式
        mTvRedSkip.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        mTvRedSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before navigating makes a second tap, or a later end of the
                // image countdown, do nothing.
                if(!isCancle){
                    isCancle = true;
                    startActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        List<ADBean> list = getIntent().getParcelableArrayListExtra("ADList");
        // A missing or empty extra skips the ads and routes on at once.
        if(list==null || list.isEmpty()){
            startActivity();
        }else {
            handleData(list);
        }

    }

    /**
     * 处理数据
     * @param data
     */
    private void handleData(List<ADBean> data) {
        if(data!=null && !data.isEmpty()){
            mPos = 0;
            urls = new ArrayList<>();
            for (ADBean adBean : data) {
                // Entries with any other equipment type are ignored entirely.
                if("2".equals(adBean.getEquipment_type())){
                    if(adBean.getType().equals("2")){
                        urls.add(adBean.getPath());
                    }else {
                        imgs.add(ApiManager.createImgURL(adBean.getPath(),ApiManager.IMG_F));
                    }
                }
            }
            // Videos take priority: if any video path exists, the images are never shown.
            if(!urls.isEmpty()){
                playVideo();
            }else if(!imgs.isEmpty()){
                // The countdown covers one full pass of the banner; for example, 3 images at 2000
                // ms each gives 6000 ms.
                int dura = imgs.size()*2000;
                mBanner.setLoopTime(2000);
                mBanner.setDatas(imgs);
                mTvRedSkip.setTimeMillis(dura);
                mBanner.start();
                mTvRedSkip.start();
                // The same id 686 is passed here and checked in onProgress. Progress 100 marks the
                // end of the countdown, which routes on unless the flag is set.
                mTvRedSkip.setCountdownProgressListener(686, new CircleTextProgressbar.OnCountdownProgressListener() {
                    @Override
                    public void onProgress(int what, int progress) {
                        if(what == 686 && progress == 100){
                            if(!isCancle){
                                startActivity();
                            }
                        }
                    }
                });
                mVideoView.setVisibility(View.GONE);
                mBanner.setVisibility(View.VISIBLE);
            }else {
                startActivity();
            }
        }else {
            startActivity();
        }
    }


    private List<String> imgs = new ArrayList<>();

    private int mPos = 0;
    private void playVideo() {
        mVideoView.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.GONE);
        // Video paths use the one-argument URL form, while images use the form with
        // ApiManager.IMG_F.
        String url = ApiManager.createImgURL(urls.get(mPos));
        mVideoView.setVideoPath(url);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void startActivity() {
        //登录状态跳转至首页
        String token = LoginManager.getInstance().getUserToken();
        // An empty or missing token sends the user to LoginActivity; otherwise MainActivity opens.
        if(TextUtils.isEmpty(token)){
            jumpToActivityAndClearTask(LoginActivity.class);
        }else {
            jumpToActivityAndClearTask(MainActivity.class);
        }
    }


    private boolean isCancle = false;

    @Override
    protected void onPause() {
        super.onPause();
        isCancle = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCancle = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front lets the skip button and the image countdown route again.
        isCancle = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves on to the next video, and routes onward after the last one.
        mPos++;
        if(mPos == urls.size()){
            startActivity();
        }else {
            playVideo();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        int duration = mediaPlayer.getDuration();
        // Each clip resets the skip countdown to that clip's own length.
        mTvRedSkip.setTimeMillis(duration);
        mTvRedSkip.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showToastSHORT("视频播放错误");
        startActivity();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would route a second time.
        return true;
    }
}
