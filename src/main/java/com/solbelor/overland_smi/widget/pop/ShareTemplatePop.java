/*
 * Fills the share dialog for a template. setData stores the share data, chooses poster or save
 * mode and fills the name, model and text. It hides the divider, the style line and the two
 * bracketed text lines that ShareProductPop fills. The cover loads only when a path is given, and
 * there is no failure fallback, so a missing or failed cover leaves coverBitmap null and the share
 * buttons stay blocked. sharePoster hands the data to the template poster screen.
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
import com.solbelor.overland_smi.activity.template.TemplatePosterActivity;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;

/**
 * 模板分享弹框
 */
public class ShareTemplatePop extends SharePop {

    public ShareTemplatePop(FragmentActivity context) {
        super(context);
    }

    public void setData(ShareBean shareBean, String name, String model_number, String content, String path, boolean isPoster) {
        this.shareBean = shareBean;
        this.name = name;
        this.model_number = model_number;
        this.content = content;
        // Writes SharePop's coverPath, which sharePoster passes on.
        coverPath = path;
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

        // An empty name hides the name line instead of leaving a blank row.
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }
        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_content.setText(this.content);

        // These four views stay hidden for a template card, so any snapshot of ll_down leaves them
        // out.
        line.setVisibility(View.GONE);
        tv_style.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);
        tv_text2.setVisibility(View.GONE);

        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }

        // Without a path no load starts, and coverBitmap stays null.
        if (!TextUtils.isEmpty(coverPath)) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Setting the preview and coverBitmap together means that once the
                            // share buttons unblock, the card already shows the cover.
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

        TemplatePosterActivity.newIntent(mContext, shareBean, name, model_number, content, coverPath);
    }
}
