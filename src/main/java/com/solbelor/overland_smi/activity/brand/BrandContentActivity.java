/*
 * Shows one brand content item passed in through the intent, and picks the display by the item's
 * cms type: a single large image that is downloaded and scaled on a background thread, a video
 * player, a web page, a PDF drawn by a bundled pdf.js page, or a scrolling list of images.
 * initView finds the views and sets up the WebView and the image adapter. initData then reads the
 * item and reveals the matching container. The share button fetches share data for the item's id
 * and shows a popup that is reused. Back presses go first to the video player and then to the
 * WebView history, lifecycle callbacks pause, release and destroy the player and WebView, and a
 * custom WebChromeClient swaps in full-screen web video with landscape orientation.
 */
package com.solbelor.overland_smi.activity.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.BrandDtlBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.BrandManager;
import com.solbelor.overland_smi.util.BASE64Encoder;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.ScreenUtils;
import com.solbelor.overland_smi.widget.ProgressWebView;
import com.solbelor.overland_smi.widget.bigimage.HighImageView;
import com.solbelor.overland_smi.widget.pop.ShareTemplatePop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BrandContentActivity extends BaseActivity {

    /**
     * Set from the intent in initData and read again by the share flow. It stays null when the
     * extra is absent, and initData then shows nothing.
     */
    private BrandDtlBean dtlBean = null;

    private LinearLayout ll_black, ll_title;
    private TextView iv_bar_title;
    private ImageView iv_place, iv_share;
    private FrameLayout fl_content;

    private JzvdStd mJzVideo;
    private ShareTemplatePop sharePop;

    private BaseViewAdapter<BrandDtlBean.Image> imageAdapter;
    private RecyclerView recyclerView;
    /**
     * Image paths collected for the type "7" list in the same order as the adapter rows, so a
     * tapped position picks the matching path for the full-screen viewer.
     */
    private ArrayList<String> show_urls = new ArrayList<>();

    private FrameLayout fl_web;
    private ProgressWebView webView;

    private HighImageView iv_big;
    /**
     * Screen-fitted size of the type "2" image. It is written on the IO thread during scaling and
     * read on the main thread when the bytes are handed to iv_big.
     */
    private int widthImg = 0,heightImg = 0;

    /**
     * Puts the item under the "content" key, which initData reads back with getSerializableExtra.
     */
    public static void newIntent(Context context, BrandDtlBean brandDtlBean) {
        Intent intent = new Intent(context, BrandContentActivity.class);
        intent.putExtra("content", brandDtlBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_content;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        ll_title = findViewById(R.id.ll_title);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        iv_place = findViewById(R.id.iv_place);
        fl_content = findViewById(R.id.fl_content);
        mJzVideo = findViewById(R.id.jz_video);
        recyclerView = findViewById(R.id.recyclerView);
        iv_share = findViewById(R.id.iv_share);
        iv_big = findViewById(R.id.iv_big);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10,this)));
        iv_bar_title.setText("内容详情");

        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the video player takes the back press (returns true) the activity stays
                // open. Unlike onBackPressed, this button does not step back through WebView
                // history.
                if (JzvdStd.backPress()) {
                    return;
                }
                finish();
            }
        });

        fl_web = findViewById(R.id.fl_web);
        webView = findViewById(R.id.webView);
        // initWebView must run after webView is found, because it configures that view's settings
        // and installs the chrome client.
        initWebView();

        imageAdapter = new BaseViewAdapter<BrandDtlBean.Image>(R.layout.item_brand_image) {
            @Override
            protected void convert(BaseViewHolder helper, BrandDtlBean.Image item) {

                ImageView imageView = helper.getView(R.id.iv_cover);
                // Resets the recycled row to the placeholder before the new load starts, so an
                // earlier row's image is not shown in the meantime.
                imageView.setImageResource(R.mipmap.icon_place_big);

                Glide.with(getmActivity())
                        .asBitmap()
                        .load(ApiManager.createImgURL(item.getImg_path()))
                        .into(trackTarget(imageView, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Glide can deliver after the activity has started finishing, and
                                // in that case resizing the view is skipped.
                                if(getmActivity().isFinishing()){
                                    return;
                                }
                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();
                                int width = ScreenUtils.getScreenWidth(getmActivity());
                                // Fits the view to the screen width and keeps the aspect ratio.
                                // For example, a 540x300 bitmap on a 1080-wide screen gives siz
                                // 0.5 and a height of 600.
                                float siz = (float)imgWidth/ScreenUtils.getScreenWidth(getmActivity());
                                int heigth = (int) (imgHeight/siz);

                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = heigth;//动态设置ImageView的高度
                                layoutParams.width = width;//动态设置ImageView的宽度
                                imageView.setLayoutParams(layoutParams);

                                imageView.setImageBitmap(resource);

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        }));

            }
        };
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the viewer at the tapped position, with every collected path available.
                ShowImageActivity.newIntent(getmActivity(),show_urls,position);
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);

        //支持缩放(适配到当前屏幕)
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The second setCacheMode call overrides the first, so LOAD_DEFAULT is the mode in effect.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式

        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        settings.setDomStorageEnabled(true); //启用或禁用DOM缓存

        // Kept in mMyWebChromeClient so that the full-screen video state it holds lasts as long as
        // the activity.
        mMyWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(mMyWebChromeClient);
    }

    @Override
    public void initData() {
        super.initData();
        dtlBean = (BrandDtlBean) getIntent().getSerializableExtra("content");
        if(dtlBean != null){
            // Each case reveals one hidden container. Any other type value leaves the page showing
            // only its title bar.
            switch (dtlBean.getCms_type()){
                case "2":
                    iv_place.setVisibility(View.VISIBLE);
                    // Downloads and decodes the full image off the main thread, scales it to the
                    // screen width and re-encodes it as JPEG bytes for iv_big. On any exception
                    // the stack trace is printed, nothing is emitted and the placeholder stays
                    // visible.
                    Observable.create(new ObservableOnSubscribe<byte[]>() {
                        @Override
                        public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                            try {
                                URL url = new URL(ApiManager.createImgURL(dtlBean.getImg_path(),ApiManager.IMG_F));
                                //读文件流
                                InputStream inputStream = url.openStream();
                                Bitmap bitmap;
                                try {
                                    bitmap = BitmapFactory.decodeStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }

                                int imgWidth = bitmap.getWidth();
                                int imgHeight = bitmap.getHeight();
                                widthImg = ScreenUtils.getScreenWidth(getmActivity());
                                float siz = (float)imgWidth/ScreenUtils.getScreenWidth(getmActivity());
                                // Uses the same fit-to-width rule as the list rows. A 2160x1000
                                // image on a 1080-wide screen gives siz 2.0 and heightImg 500.
                                heightImg = (int) (imgHeight/siz);
                                bitmap = Bitmap.createScaledBitmap(bitmap,widthImg,heightImg,true);

                                //字节流输出
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Quality 100 re-encodes the rescaled bitmap at the highest JPEG
                                // quality.
                                bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                                byte[] bytes = baos.toByteArray();
                                emitter.onNext(bytes);
                                emitter.onComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<byte[]>() {
                                @Override
                                public void accept(byte[] bytes) throws Exception {
                                    // Ignores results that arrive after the activity began
                                    // finishing, and arrays that are null, empty or one byte long.
                                    if(getmActivity().isFinishing() || bytes == null || bytes.length < 2){
                                        return;
                                    }
                                    iv_big.setVisibility(View.VISIBLE);
                                    iv_place.setVisibility(View.GONE);

                                    // widthImg and heightImg were set before the bytes were
                                    // emitted, so they describe these bytes.
                                    iv_big.setImage(bytes, widthImg, heightImg);
                                }
                            });
                    break;
                case "3":
                    mJzVideo.setVisibility(View.VISIBLE);
                    // The video path is built with createImgURL, the same as images. setUp is
                    // given position 0 and the JZExoPlayer engine class, and playback then starts
                    // at once.
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getVideo_path()), dtlBean.getTitle(), 0, JZExoPlayer.class);
                    mJzVideo.startVideo();
                    break;
                case "4":
                case "6":
                    // Types "4" and "6" load the built URL only when isWebUrl accepts it.
                    // Otherwise the web container is shown empty.
                    showToast("内容加载中，请稍后");
                    fl_web.setVisibility(View.VISIBLE);
                    String webUrl = ApiManager.createImgURL(dtlBean.getOut_url());
                    if(isWebUrl(webUrl)){
                        webView.loadUrl(webUrl);
                    }
                    break;
                case "5":
                    showToast("内容加载中，请稍后");
                    fl_web.setVisibility(View.VISIBLE);
                    String path = ApiManager.createImgURL(dtlBean.getOut_url());
                    // An address that is not http(s) leaves the web container empty.
                    if(!isWebUrl(path)){
                        break;
                    }
                    // PDF 通过本地 pdf.js 页面显示，地址以 Base64 传入
                    if(path.endsWith(".pdf")){
                        byte[] bytes_url = null;
                        try {
                            bytes_url = path.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if(bytes_url != null){
                            path = new BASE64Encoder().encode(bytes_url);
                        }
                        path = "file:///android_asset/pdf_js/web/viewer.html?file=" + path;
                    }
                    webView.loadUrl(path);
                    break;
                case "7":
                    // The adapter shows rows from img_arr. show_urls gets the raw img_path of each
                    // image, not the createImgURL form that the rows load.
                    imageAdapter.setNewData(dtlBean.getImg_arr());
                    recyclerView.setVisibility(View.VISIBLE);

                    List<BrandDtlBean.Image> list =dtlBean.getImg_arr();
                    if(list != null && !list.isEmpty()){
                        for(BrandDtlBean.Image image : list){
                            show_urls.add(image.getImg_path());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Stores the target in the view's tag under the iv_cover id, after clearing any earlier target
     * found there. It returns the same target so that it can be passed straight to into().
     */
    private <T extends CustomTarget<Bitmap>> T trackTarget(ImageView view, T target) {
        Object old = view.getTag(R.id.iv_cover);
        if (old instanceof CustomTarget) {
            Glide.with(getmActivity()).clear((CustomTarget<?>) old);
        }
        view.setTag(R.id.iv_cover, target);
        return target;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void shareProduct() {
        // Requests share data for the current item's id. The DialogCallback is built with this
        // activity.
        BrandManager.getInstance().getCmsShareImg(dtlBean.getId(), new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ShareBean> baseRespone = (BaseRespone<ShareBean>) response.body();
                ShareBean bean = baseRespone.data;

                // The response can arrive after the user has left the screen, and then no popup is
                // shown.
                if(isFinishing()){
                    return;
                }

                showSharePop(bean);
            }
        });
    }

    private void showSharePop(ShareBean bean){
        // The popup is created once and reused, and setData refreshes its content on every share.
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(this);
        }
        // Passes the item's title, a bracketed label built from its type name, an empty string,
        // the cover path and false.
        sharePop.setData(bean,dtlBean.getTitle(),"[ 品牌·"+dtlBean.getType_name()+" ]","",dtlBean.getCover_img_path(),false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        // The order matters: the video player gets the press first, then the WebView steps back
        // one page in its history, and the activity closes only when neither of these applies.
        if (JzvdStd.backPress()) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Releases every player when the activity leaves the foreground. webView.onPause pairs
        // with webView.onResume in onResume.
        Jzvd.releaseAllVideos();
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the base class tears the activity down.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Portrait clears FLAG_FULLSCREEN and adds FLAG_FORCE_NOT_FULLSCREEN. Landscape, which
        // onShowCustomView requests for web video, does the reverse. Other orientations change
        // nothing.
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Holds the chrome client that initWebView installs.
     */
    private MyWebChromeClient mMyWebChromeClient;
    /**
     * 内部类WebChromeClient
     */
    private class MyWebChromeClient extends ProgressWebView.WebChromeClient {

        //视频播放相关的参数
        private View mCustomView;
        /**
         * Callback from the page's current full-screen request. onHideCustomView notifies it when
         * it removes the view.
         */
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        /**
         * 网页视频进入全屏时回调
         * 参数1：当前视频播放的视图
         * 参数2：用来回调给H5页面，让H5也监听视频的一些事件
         */
        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while a view is already shown is refused by telling its callback at
            // once that the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            //这里就是需要显示的自定义视图
            mCustomView = view;
            // The video view is added to fl_web while the WebView and title bar are hidden.
            // Landscape is then requested, and onConfigurationChanged turns that into full screen.
            fl_web.addView(mCustomView);
            mCustomViewCallback = callback;

            webView.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * 网页视频退出全屏时回调
         */
        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            // The WebView and title are restored before the null check, so they reappear even when
            // no custom view was shown.
            webView.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
            // 不是全屏播放状态
            if (mCustomView == null) {
                return;
            }

            mCustomView.setVisibility(View.GONE);
            fl_web.removeView(mCustomView);

            // Tells the page that full screen has ended. Clearing mCustomView afterwards lets the
            // next onShowCustomView be accepted.
            mCustomViewCallback.onCustomViewHidden();  //通知H5页面全屏已退出

            mCustomView = null;

            // Going back to portrait makes onConfigurationChanged clear the full-screen flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

}
