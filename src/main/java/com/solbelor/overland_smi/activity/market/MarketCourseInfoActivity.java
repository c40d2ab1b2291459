/*
 * Shows one course passed in as a serialized CourseBean and picks how to render it from the bean's
 * type string. Types "1" and "3" play a video in the JZ player, from the uploaded path or the
 * external link, each run through ApiManager.createImgURL. Type "2" renders HTML content into a
 * TextView with remote images, and "4" loads a link in the progress WebView. A null bean or any
 * other type leaves every content view as inflated. The back key is offered to the player first,
 * and all videos are released whenever the activity pauses.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.brand.JZExoPlayer;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.CourseBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.texthtml.UrlImageGetter;
import com.solbelor.overland_smi.widget.MyJzvdStd;
import com.solbelor.overland_smi.widget.ProgressWebView;

public class MarketCourseInfoActivity extends BaseActivity {
    private TextView iv_bar_title;
    private LinearLayout ll_black;
    private TextView iv_content;
    private ProgressWebView webView;
    private MyJzvdStd mJzVideo;

    private CourseBean courseBean;

    public static void newIntent(Context context, CourseBean courseBean) {
        Intent intent = new Intent(context, MarketCourseInfoActivity.class);
        intent.putExtra("courseBean", courseBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_course_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        mJzVideo = findViewById(R.id.jz_video);
        iv_content = findViewById(R.id.iv_content);
        webView = findViewById(R.id.webView);
        // JavaScript and DOM storage are enabled for linked pages; file access is on, but pages
        // loaded from file URLs may not read other files or other origins.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);

        iv_bar_title.setText("内容详情");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        courseBean = (CourseBean) getIntent().getSerializableExtra("courseBean");

        setDate(courseBean);
    }

    private void setDate(CourseBean dtlBean) {
        if (dtlBean != null) {
            switch (dtlBean.getType()) {
                case "1":  //视频
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getVideo_path()), dtlBean.getTitle(), Jzvd.SCREEN_NORMAL, JZExoPlayer.class);
                    // The course id is given to the player widget along with the source, and
                    // playback starts as soon as the screen shows.
                    mJzVideo.setCourse_id(dtlBean.getId());
                    mJzVideo.startVideo();
                    break;
                case "2":  //图文
                    String text = dtlBean.getContent();
                    // Empty or null content skips rendering and leaves the TextView as inflated.
                    if (!TextUtils.isEmpty(text)) {
                        // Html.fromHtml asks this getter for a Drawable for each img tag; the
                        // getter is given the TextView the text is placed in.
                        UrlImageGetter urlImageGetter = new UrlImageGetter(getmActivity(), iv_content);
                        iv_content.setText(Html.fromHtml(text, urlImageGetter, null));
                    }
                    break;
                case "3":  //外链视频
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getOut_video_link()), dtlBean.getTitle(), Jzvd.SCREEN_NORMAL, JZExoPlayer.class);
                    mJzVideo.setCourse_id(dtlBean.getId());
                    mJzVideo.startVideo();
                    break;
                case "4":   //链接
                    // The toast warns that the page may take a while; the WebView is made visible
                    // before the load begins.
                    showToast("内容加载中，请稍后");
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(ApiManager.createImgURL(dtlBean.getLink()));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a visible player is consulted; if JzvdStd.backPress() reports the press as handled,
        // the activity stays open.
        if (mJzVideo.getVisibility() == View.VISIBLE) {
            if (JzvdStd.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Releasing here stops playback whenever the screen leaves the foreground, and returning
        // does not restart it, because startVideo is called only from setDate.
        Jzvd.releaseAllVideos();
        super.onPause();
    }
}
