/*
 * Fills the share dialog for a product. setData copies the product fields into SharePop's
 * protected state, chooses poster or save mode, fills the name, model, style and text views, shows
 * the QR image and loads the cover. The cover load starts only when imgs is non-empty. Otherwise
 * coverBitmap stays null and the WeChat, Moments and save actions do not proceed. sharePoster
 * forwards the same data, imgs included, to the product poster screen.
 */
package com.solbelor.overland_smi.widget.pop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbelor.overland_smi.activity.product.ProductPosterActivity;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.ArrayList;

/**
 * 类描述： 产品分享弹框
 */
public class ShareProductPop extends SharePop {

    /**
     * Gallery image paths, passed on to the poster screen; whether the list is empty also decides
     * whether the cover is loaded.
     */
    private ArrayList<String> imgs;

    public ShareProductPop(FragmentActivity context) {
        super(context);
    }

    /**
     * Must run after construction and before the user taps a button, because onClick reads the
     * fields set here.
     */
    public void setData(ShareBean shareBean, String name, String model_number, String style, String content, String coverPath, ArrayList<String> imgs, boolean isPoster) {
        this.shareBean = shareBean;
        this.name = name;
        this.model_number = model_number;
        this.style = style;
        this.content = content;
        this.imgs = imgs;
        this.coverPath = coverPath;
        this.isPoster = isPoster;
        if (isPoster) {
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        } else {
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
        }

        // Empty content is replaced by a random cached share text, and that replacement is both
        // shown in tv_content and shared.
        if (TextUtils.isEmpty(this.content)) {
            this.content = getRandomTxt();
        }

        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_style.setText(style);
        tv_content.setText(this.content);

        tv_text1.setText("[ " + name + " ]");
        tv_text2.setText(style);

        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }

        if (imgs != null && !imgs.isEmpty()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The preview and coverBitmap are set in the same callback, so a
                            // non-null coverBitmap means the card already shows the cover that
                            // snapshots capture.
                            iv_cover.setImageBitmap(resource);
                            coverBitmap = resource;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    @Override
    protected void sharePoster() {
        super.sharePoster();

        ProductPosterActivity.newIntent(mContext, shareBean, name, model_number, style, content, coverPath, imgs);
    }


}
