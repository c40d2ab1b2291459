/*
 * Lets the user describe a large order in three text fields, optionally attach a square cropped
 * photo, and share the result to WeChat as a mini-program card. initData reads the event and order
 * ids from the launch Intent and fetches the event's share image, which Glide decodes into
 * coverBitmap for the card thumbnail. Choosing a photo runs ImagePicker, then UCrop, and
 * onActivityResult stores the cropped file's path. Tapping share checks the three fields, uploads
 * the photo first when path is set, and passes the returned string (or an empty one) to
 * shareEventGrandOrder, whose success callback sends the WeChat share.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.MarketShareImg;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.util.WechatHelper;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class MarketPosterBigActivity2 extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView iv_bar_title;
    /**
     * Side length in pixels for the crop, used both as the 1:1 aspect ratio and as the maximum
     * output size, so a crop comes out at most 1080×1080.
     */
    private int width = 1080;
    private UCrop.Options options;
    private UCrop uCrop;
    private ImageView iv_head, iv_change;
    private EditText et_customer_shop_info;//客户进店情况
    private EditText et_follow_info;// 后期跟进情况
    private EditText et_lightspot;//成交亮点
    private TextView tv_share;
    private String event_id, event_name, order_id;
    /**
     * Local path of the cropped photo. It stays null until a crop returns, and while it is empty
     * the share step skips the upload.
     */
    private String path;
    private LoginBean loginBean;
    /**
     * Thumbnail for the WeChat card. getEventShareImg fills it later, either with the loaded image
     * or with a bundled placeholder if loading fails.
     */
    private Bitmap coverBitmap;

    /**
     * initData reads back the three extras under these same key strings, so the keys must match in
     * both places.
     */
    public static void newInstance(Context context, String event_id, String event_name, String order_id) {
        Intent intent = new Intent(context, MarketPosterBigActivity2.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_name", event_name);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_poster_big2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        iv_head = findViewById(R.id.iv_head);
        iv_change = findViewById(R.id.iv_change);
        tv_share = findViewById(R.id.tv_share);
        et_customer_shop_info = findViewById(R.id.et_customer_shop_info);
        et_follow_info = findViewById(R.id.et_follow_info);
        et_lightspot = findViewById(R.id.et_lightspot);
        iv_bar_title.setText("大单分享");
        loginBean = LoginManager.getInstance().getLoginBean();
        // options must be built here, before addImage can lead to uCropPhoto, which hands them to
        // UCrop.
        initCrop();
    }

    private void initCrop() {
        options = new UCrop.Options();
        //设置隐藏底部容器，默认显示
        options.setHideBottomControls(true);
        //设置图片压缩质量
        options.setCompressionQuality(90);
        //设置导航栏颜色
        options.setToolbarColor(Color.parseColor("#000000"));
        //设置状态栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));
        //设置导航栏文字颜色
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));

    }

    /**
     * 裁剪图片
     */
    private void uCropPhoto(Uri mSourceUri) {
        // Timestamp plus a random UUID gives each crop output its own name in the cache directory,
        // so a later crop does not overwrite an earlier file. The name always ends in .jpg.
        String cameraSavePath = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri mDestinationUri = Uri.fromFile(new File(this.getCacheDir(), cameraSavePath));
        //宽高比
        uCrop = UCrop.of(mSourceUri, mDestinationUri)
                .withAspectRatio(width, width)
                .withMaxResultSize(width, width)
                .withOptions(options);
        // UCrop returns its result to onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        iv_change.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        et_customer_shop_info.setOnTouchListener(new MyOnTouchListener());
        et_follow_info.setOnTouchListener(new MyOnTouchListener());
        et_lightspot.setOnTouchListener(new MyOnTouchListener());
    }

    /**
     * Stops the parent view from intercepting touch gestures while the finger is on an EditText,
     * so dragging inside a multi-line field scrolls its text. Interception is blocked on down and
     * move and allowed again on up.
     */
    public class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event unconsumed, so the EditText still handles it for
            // focus, cursor and scrolling.
            return false;
        }
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        order_id = getIntent().getStringExtra("order_id");
        event_name = getIntent().getStringExtra("event_name");

        // The cover image is requested right away so that coverBitmap has time to load before the
        // user shares.
        getEventShareImg();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change:
                addImage();
                break;
            case R.id.tv_share:
                // The fields are checked in display order, and the first empty one shows its
                // prompt and stops the share. Only zero-length text counts as empty, so a field
                // holding just spaces passes.
                if (TextUtils.isEmpty(et_customer_shop_info.getText().toString())) {
                    showToast("请输入客户进店情况");
                    return;
                }
                if (TextUtils.isEmpty(et_follow_info.getText().toString())) {
                    showToast("请输入后期跟进情况");
                    return;
                }
                if (TextUtils.isEmpty(et_lightspot.getText().toString())) {
                    showToast("请输入成交亮点");
                    return;
                }
                // With no cropped photo the order is shared with an empty image string. Otherwise
                // the photo is uploaded first and upImage calls this method with the uploaded
                // result.
                if (TextUtils.isEmpty(path)) {
                    shareEventGrandOrder("");
                } else {
                    upImage();
                }
                break;
        }
    }

    /**
     * 分享大单
     */
    private void shareEventGrandOrder(String img) {
        // Sends the ids, the image string and the current text of all three fields. The dialog
        // callback is built on this activity.
        MarketManager.getInstance().shareEventGrandOrder(event_id, order_id, img, et_customer_shop_info.getText().toString(), et_follow_info.getText().toString(), et_lightspot.getText().toString(), new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                ShareBean bean = response.body().data;
                // The title is built as 【event name】 plus the fixed label, then the user's real
                // name and shop. The mini-program path comes from the server response, and
                // coverBitmap is the card thumbnail.
                WechatHelper.getInstance().shareMiniProgramWx("【" + event_name + "】大单分享|" + loginBean.getRealname() + "，" + loginBean.getShop(), "", coverBitmap, bean.getMnp_path());
            }
        });
    }

    /**
     * 获取活动的分享图片
     */
    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(event_id, new DialogCallback<BaseRespone<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MarketShareImg>> response) {
                MarketShareImg data = response.body().data;
                String event_share_img = data.getEvent_share_img();
                // The image is decoded as a Bitmap into a CustomTarget rather than into a view,
                // because it is only needed as the share thumbnail.
                Glide.with(getmActivity())
                        .asBitmap()
                        .load(ApiManager.createImgURL(event_share_img))
                        .apply(GlideUtil.getCacheOptionsSmall()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //获取到图片后，成员变量赋值
                        coverBitmap = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Falls back to the bundled small placeholder so a share still has a
                        // thumbnail when the image cannot be loaded.
                        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_small);
                    }
                });
            }
        });
    }

    /**
     * IMAGE_CHOOSER_REQUEST_CODE is the request code onActivityResult matches. One still image is allowed, with camera
     * capture but no video.
     */
    private void addImage() {
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    //    异步上传图片并返回上传结果
    private void upImage() {
        // The dialog is hidden both inside the subscribe body and in the error consumer, so it is
        // dismissed on success and on failure.
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Keeps the extension with its dot. Cropped files are named .jpg by uCropPhoto, so
                // for example /cache/123abc.jpg gives .jpg and a name like <millis><uuid>.jpg.
                String fileSuffix = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + java.util.UUID.randomUUID().toString() + fileSuffix;
                // This runs on an io thread. An empty result is treated as a failed upload by the
                // consumer below, and a thrown exception goes to the error consumer.
                String result = OOSManager.getInstance().upFileOfPath(getmActivity(), fileName, path, "score");
                hideLoadDialog();
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())                //运行在子线程
                .observeOn(AndroidSchedulers.mainThread())  //运行在主线程
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        if (TextUtils.isEmpty(str)) {
                            ToastUtil.showToastSHORT("图片上传失败");
                        } else {
                            shareEventGrandOrder(str);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        ToastUtil.showToastSHORT("图片上传失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns a different result code and is ignored, so path keeps
        // its previous value.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> pathList = data.getStringArrayListExtra("selectItems");
                if (pathList != null && !pathList.isEmpty()) {
                    // This local variable shadows the field, so the picked path is never stored.
                    // Only the cropped output reaches the path field below.
                    String path = pathList.get(0);
                    Uri sourceUri = Uri.parse("file://" + path);
                    uCropPhoto(sourceUri);
                } else {
                    showToast("图片上传失败");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                final Uri uri = UCrop.getOutput(data);
                // From here on, share uploads this cropped file, and iv_head previews it.
                path = uri.getPath();
                GlideUtil.displayImg(this, path, iv_head);
            }
        }
    }

}
