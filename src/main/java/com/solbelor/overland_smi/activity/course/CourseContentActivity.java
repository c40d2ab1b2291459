/*
 * Shows one course and lets the user like or share it. The course id comes either from a deep
 * link's course_id query parameter or from the extras set by newIntent, which may also carry an
 * event id. Once the course details arrive, setDate picks a presentation by course type and a
 * click is recorded. Separately, a non-empty event id triggers a score-task report. Types 1 and 3
 * use the video player, so back presses go to it first, and all videos are released when the
 * screen pauses.
 */
package com.solbelor.overland_smi.activity.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.brand.JZExoPlayer;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CourseBean;
import com.solbelor.overland_smi.bean.CourseLikeBean;
import com.solbelor.overland_smi.bean.CourseShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.CourseManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.texthtml.UrlImageGetter;
import com.solbelor.overland_smi.widget.MyJzvdStd;
import com.solbelor.overland_smi.widget.ProgressWebView;
import com.solbelor.overland_smi.widget.pop.ShareCoursePop;

public class CourseContentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private FrameLayout fl_content;
    private ScrollView sv_content;
    private TextView iv_content;
    private MyJzvdStd mJzVideo;
    private ImageView iv_share;
    private ImageView iv_like;
    private ProgressWebView webView;
    /**
     * Course id used by every request on this screen; null if a deep link lacks the course_id
     * parameter.
     */
    private String coures_id;
    /**
     * Details from getCourseInfo, null until that call succeeds, which courseShare checks before
     * opening the popup.
     */
    private CourseBean courseBean;
    /**
     * Set only on the extras path, so deep-link launches never send the score-task event.
     */
    private String event_id;

    /**
     * The extras keys here must match those initData reads: coures_id and event_id.
     */
    public static void newIntent(Context context, String id, String event_id) {
        Intent intent = new Intent(context, CourseContentActivity.class);
        intent.putExtra("coures_id", id);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_content;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        fl_content = findViewById(R.id.fl_content);
        mJzVideo = findViewById(R.id.jz_video);
        sv_content = findViewById(R.id.sv_content);
        iv_content = findViewById(R.id.iv_content);
        iv_share = findViewById(R.id.iv_share);
        iv_like = findViewById(R.id.iv_like);
        webView = findViewById(R.id.webView);
        // JavaScript and DOM storage are on for type 4 pages. File access is allowed, but pages
        // loaded from file URLs may not read other files or other origins.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);

        iv_bar_title.setText("内容详情");
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_share.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        iv_like.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.iv_like:
                likeCourse();
                break;
            case R.id.iv_share:
                courseShare();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        String maction = getIntent().getAction();
        // A VIEW intent supplies the id through its data URI; any other launch reads the extras.
        if (Intent.ACTION_VIEW.equals(maction)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                coures_id = uri.getQueryParameter("course_id");
            }
        } else {
            coures_id = getIntent().getStringExtra("coures_id");
            event_id = getIntent().getStringExtra("event_id");
        }
        CourseManager.getInstance().getCourseInfo(coures_id, new DialogCallback<BaseRespone<CourseBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<CourseBean> baseRespone = (BaseRespone<CourseBean>) response.body();
                courseBean = baseRespone.data;
                setDate(courseBean);
                // The click is recorded only after the details load successfully.
                addCourseClick();
            }
        });
        // This request runs alongside the details request rather than after it.
        if (!TextUtils.isEmpty(event_id)){
            sendScoreTaskEvent();
        }
    }


    private void setDate(CourseBean dtlBean) {
        if (dtlBean != null) {
            // The like icon's selected state mirrors is_like, where "1" means liked.
            iv_like.setSelected("1".equals(dtlBean.getIs_like()));

            // Type codes: 1 plays video_path, 2 renders HTML content as text with remote images, 3
            // plays out_video_link, and 4 loads link in the WebView. Other values show nothing
            // beyond the like state.
            switch (dtlBean.getType()) {
                case "1":
                    //视频
                    mJzVideo.setVisibility(View.VISIBLE);
                    // The path is passed through createImgURL before playback, and the course id
                    // goes to the player with it.
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getVideo_path()), dtlBean.getTitle(), 0, JZExoPlayer.class);
                    mJzVideo.setCourse_id(dtlBean.getId());
                    mJzVideo.startVideo();
                    break;
                case "2":
                   //展示图文内容
                    String content = dtlBean.getContent();
                    // Empty content leaves the text view untouched.
                    if (!TextUtils.isEmpty(content)) {
                        UrlImageGetter imgGetter = new UrlImageGetter(getmActivity(), iv_content);
                        iv_content.setText(Html.fromHtml(content, imgGetter, null));
                    }
                    break;
                case "3":
                    //外部视频
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getOut_video_link()), dtlBean.getTitle(), 0, JZExoPlayer.class);
                    mJzVideo.setCourse_id(dtlBean.getId());
                    mJzVideo.startVideo();
                    break;
                case "4":
                    showToast("内容加载中，请稍后");
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(ApiManager.createImgURL(dtlBean.getLink()));
                    break;
            }
        }
    }

    private void addCourseClick() {
        // Skipped when SystemUtil reports no network connection.
        if (!SystemUtil.isNetworkConnected(getmActivity())) {
            return;
        }
        CourseManager.getInstance().addCourseClick(coures_id, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
            }
        });

    }

    private void likeCourse() {
        CourseManager.getInstance().likeCourse(coures_id, new DialogCallback<BaseRespone<CourseLikeBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<CourseLikeBean>> response) {
                CourseLikeBean bean = response.body().data;
                // The icon follows the is_like value the server returns rather than toggling
                // locally, so a request that does not succeed leaves it unchanged.
                iv_like.setSelected("1".equals(bean.getIs_like()));
            }
        });
    }

    private void courseShare() {
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseRespone<CourseShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<CourseShareBean>> response) {
                // Sharing needs the loaded course for its preview image and title, so a share
                // tapped before the details arrive does nothing.
                if (courseBean == null) {
                    return;
                }
                CourseShareBean bean = response.body().data;
                sharePop(bean,courseBean.getPreview());
            }
        });
    }

    /**
     * path is the course preview image, and the popup also uses courseBean's title, so courseBean
     * must be non-null here, as courseShare ensures.
     */
    private void sharePop(CourseShareBean bean, String path) {
        ShareCoursePop sharePop = new ShareCoursePop(this);
        sharePop.setData(bean,path,"",courseBean.getTitle());
        sharePop.showCenter(getWindow().getDecorView());
    }


    private void sendScoreTaskEvent() {

        // Reports the saw_course task for this course under the launching event id; the response
        // is ignored.
        MarketManager.getInstance().sendScoreTaskEvent("saw_course", event_id, "", coures_id, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        //返回键
        if (mJzVideo.getVisibility() == View.VISIBLE && JzvdStd.backPress()) {
            // The player gets the back press first only while it is visible; when
            // JzvdStd.backPress reports it handled it, the activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Releasing every Jzvd instance stops playback once the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        super.onPause();
    }

}
