/*
 * Fills the share dialog for a witness item, which may be an image or a video. setData stores the
 * data in this class's fields and SharePop's, chooses poster or save mode, fills name, model and
 * text, hides the product-only lines and shows the QR image. For a video it grabs a frame on an
 * RxJava IO thread and delivers it on the main thread. For an image it loads through Glide and
 * falls back to a bundled cover on failure. Both paths end by setting coverBitmap and iv_cover,
 * which unblocks the share buttons, and sharePoster forwards everything to the witness poster
 * screen.
 */
package com.solbelor.overland_smi.widget.pop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.witness.WitnessPosterActivity;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 类描述： 见证分享弹框
 */
public class ShareWitnessPop extends SharePop {

    private ArrayList<String> imgs;
    /**
     * Hides SharePop's field of the same name; setData, the video frame loader and sharePoster all
     * use this one.
     */
    private String coverPath;
    /**
     * Chooses between grabbing a video frame and loading a still image, and is also passed to the
     * poster screen.
     */
    private boolean isVideo;


    public ShareWitnessPop(FragmentActivity context) {
        super(context);
    }

    /**
     * Must be called after construction and before the user taps a share button, because onClick
     * reads the state set here.
     */
    public void setData(ShareBean shareBean, String name, String model_number, String content, String path, ArrayList<String> imgs, boolean isVideo, boolean isPoster) {
        this.shareBean = shareBean;
        this.name = name;
        this.model_number = model_number;
        this.content = content;
        this.imgs = imgs;
        this.coverPath = path;
        this.isVideo = isVideo;
        this.isPoster = isPoster;
        if (isPoster) {
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        } else {
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(this.content)) {
            this.content = getRandomTxt();
        }

        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }
        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_content.setText(this.content);

        line.setVisibility(View.GONE);
        tv_style.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);
        tv_text2.setVisibility(View.GONE);

        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }

        // The frame fetch is subscribed on Schedulers.io(), off the main thread. The result is
        // observed on the main thread because the consumer updates iv_cover.
        if (isVideo) {
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // This path builds the URL with the one-argument createImgURL, unlike the
                    // IMG_F variant that the image path below uses.
                    Bitmap bitmap = BitmapUtil.getNetVideoBitmap(ApiManager.createImgURL(coverPath));
                    // A null frame falls back to the bundled default cover (RxJava 2 refuses a null
                    // item), so sharing is not left waiting.
                    emitter.onNext(bitmap != null ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_cover_nomel));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            coverBitmap = bitmap;
                            iv_cover.setImageBitmap(coverBitmap);
                        }
                    });
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            iv_cover.setImageBitmap(resource);
                            coverBitmap = resource;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Uses the same bundled default as the video path, so both kinds of
                            // item end with a cover and the share buttons unblock.
                            coverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_cover_nomel);
                            iv_cover.setImageBitmap(coverBitmap);
                        }
                    });
        }

    }


    @Override
    protected void sharePoster() {
        super.sharePoster();

        // Passes this class's own coverPath and isVideo along with the shared fields.
        WitnessPosterActivity.newIntent(mContext, shareBean, name, model_number, content, coverPath, imgs, isVideo);
    }
}
