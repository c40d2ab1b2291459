/*
 * Shows either one video or a swipeable set of images passed in through intent extras, and lets
 * the user download the item on screen. newInstance packs the title, the video path and the image
 * list; initData reads them back and picks the mode, where a non-empty video path plays through
 * JzvdStd and otherwise the images go into a PhotoViewPager with a page counter. The download
 * button first asks for permissions through RxPermissions, then opens VideoDownPop for a video or
 * fetches the image at currentPosition with OkGo into Constants.IMAGE_PATH_D. currentPosition is
 * written by the page listener and read by the download handler.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.brand.JZExoPlayer;
import com.solbelor.overland_smi.adapter.ShowImageAdapter;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.PhotoViewPager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.pop.VideoDownPop;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

public class MarketMediaActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private PhotoViewPager photoViewPager;
    private TextView tv_count;
    private ImageView iv_down;
    private JzvdStd jz_video;

    private RxPermissions mRxPermissions;
    private String title;
    /**
     * A non-empty video_path takes priority over imgList in both initData and the download
     * handler.
     */
    String video_path;
    ArrayList<String> imgList;
    /**
     * Index of the page on screen. It starts at 0 to match the pager's first page, is updated in
     * onPageSelected and is read when the download button is tapped.
     */
    int currentPosition = 0;
    private ShowImageAdapter adapter;

    /**
     * The extra keys here must match the ones initData reads back.
     */
    public static void newInstance(Context context, String title, String video_path, ArrayList<String> imgList) {
        Intent intent = new Intent(context, MarketMediaActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("video_path",video_path);
        intent.putExtra("imgList",imgList);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_media;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        photoViewPager = findViewById(R.id.photoViewPager);
        tv_count = findViewById(R.id.tv_count);
        iv_down = findViewById(R.id.iv_down);
        jz_video = findViewById(R.id.jz_video);

        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        // The checks run in order: a denied permission only shows a toast, a video opens the
        // download popup, and images download the current page. A null or empty image list does
        // nothing.
        iv_down.setOnClickListener(v -> mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                } else if (!TextUtils.isEmpty(video_path)) {
                    showVideoPop(video_path);
                } else if (imgList != null && !imgList.isEmpty()) {
                    imageDownload(imgList.get(currentPosition));
                }
            }
        }));
    }

    @Override
    public void initData() {
        super.initData();
        title = getIntent().getStringExtra("title");
        video_path = getIntent().getStringExtra("video_path");
        imgList = getIntent().getStringArrayListExtra("imgList");

        iv_bar_title.setText(title);

        // Video mode hides the pager and counter and starts playback at once. Image mode hides the
        // player.
        if (!TextUtils.isEmpty(video_path)) {
            photoViewPager.setVisibility(View.GONE);
            tv_count.setVisibility(View.GONE);
            jz_video.setVisibility(View.VISIBLE);

            // The stored path is turned into a full URL by ApiManager.createImgURL and played with
            // an empty title through JZExoPlayer.
            jz_video.setUp(ApiManager.createImgURL(video_path), "",0, JZExoPlayer.class);
            jz_video.startVideo();
        }else {
            photoViewPager.setVisibility(View.VISIBLE);
            jz_video.setVisibility(View.GONE);

            adapter = new ShowImageAdapter(imgList,this);
            photoViewPager.setAdapter(adapter);

            // The counter only shows for more than one image, so with 3 images it starts as "1/3".
            if (imgList != null && imgList.size() > 1) {
                tv_count.setText("1/" + imgList.size());
                tv_count.setVisibility(View.VISIBLE);
            }else {
                tv_count.setVisibility(View.GONE);
            }

            photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Pages are 0-based and the counter is 1-based, so position 1 of 3 shows
                    // "2/3".
                    currentPosition = position;
                    tv_count.setText((currentPosition+1)+"/"+imgList.size());
                }
            });
        }

    }

    final void showVideoPop(String video_path) {
        VideoDownPop pop = new VideoDownPop(this,video_path);
        pop.showCenter(getWindow().getDecorView());
    }

    /**
     * The local file takes the last path segment of the url: "a/b/c.jpg" is saved as IMAGE_PATH_D
     * + "c.jpg". If that file already exists, the download is skipped and the image is reported as
     * saved.
     */
    final void imageDownload(String url) {
        if (TextUtils.isEmpty(url)) return;

        File name_file = new File(url);
        File file = new File(Constants.IMAGE_PATH_D + name_file.getName());

        if (!FileUtils.isFileExists(file)) {
            showLoadDialog();
            // The button stays disabled while the request runs, so repeated taps can't start
            // parallel downloads. Both callbacks enable it again.
            iv_down.setEnabled(false);

            OkGo.<File>get(ApiManager.createImgURL(url)).execute(new FileCallback(file.getParent(),file.getName()) {
                @Override
                public void onSuccess(Response<File> response) {
                    hideLoadDialog();
                    File path_file = response.body();
                    iv_down.setEnabled(true);
                    AppApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path_file.getAbsolutePath())));
                    ToastUtil.showToastLONG("图片已保存");
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    hideLoadDialog();
                    iv_down.setEnabled(true);
                    ToastUtil.showToastSHORT("图片保存失败！");
                }
            });
        } else {
            iv_down.setEnabled(true);
            ToastUtil.showToastSHORT("图片已保存");
        }
    }

    @Override
    public void onBackPressed() {
        // JzvdStd.backPress returns true when the player handled the press itself, and then the
        // activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // All players are released whenever the activity pauses, so playback does not continue in
        // the background.
        Jzvd.releaseAllVideos();
        super.onPause();
    }
}
