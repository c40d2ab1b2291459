/*
 * Fills the case-sharing popup inherited from SharePop with a case's name, model, style, text,
 * space label, QR code and cover. When the poster option is chosen, it hands the same data to
 * CasePosterActivity. setData must run before sharePoster, because the poster intent uses the
 * fields that setData stores. isPoster picks which one of the poster and save buttons is visible.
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
import com.solbelor.overland_smi.activity.cases.CasePosterActivity;
import com.solbelor.overland_smi.bean.PosterImageBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.ArrayList;

/**
 * @ClassName: ShareCasePop
 * @Description:案例  分享
 */
public class ShareCasePop extends SharePop {

    public ShareCasePop(FragmentActivity context) {
        super(context);
    }

    private String space;
    private ArrayList<PosterImageBean> imgs;


    /**
     * @param isPoster     生成海报
     */
    public void setData(ShareBean bean, String name, String model_number, String style, String content, String space, String coverPath, ArrayList<PosterImageBean> imgs, boolean isPoster) {
        // Most fields written here are declared in SharePop; only space and imgs are declared in
        // this class.
        super.shareBean = bean;
        super.name = name;
        this.model_number = model_number;
        this.style = style;
        this.content = content;
        this.imgs = imgs;
        this.coverPath = coverPath;
        this.space = space;

        this.isPoster = isPoster;
        if (isPoster) {
            tv_share_poster.setVisibility(View.GONE);
            tv_share_save.setVisibility(View.VISIBLE);
        } else {
            tv_share_poster.setVisibility(View.VISIBLE);
            tv_share_save.setVisibility(View.GONE);
        }
        // Empty content is replaced with getRandomTxt's text, and that replacement, not the
        // argument, is both shown and later passed to the poster.
        if (TextUtils.isEmpty(this.content)) {
            this.content = getRandomTxt();
        }
        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_style.setText(style);
        tv_content.setText(this.content);
        // For a space "X" the label reads "[ X空间 ]".
        tv_text1.setText("[ " + space + "空间 ]");
        tv_text2.setText(name);
        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }
        // imgs only decides whether the load starts; the bitmap itself comes from coverPath. Until
        // onResourceReady runs, coverBitmap keeps its previous value.
        if (imgs != null && !imgs.isEmpty())   //案例只 显示首图
            Glide.with(mContext)
                    .asBitmap()    //强制Glide返回一个Bitmap对象
                    .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_T))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable arg0) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            iv_cover.setImageBitmap(bitmap);
                            // The bitmap is kept in the inherited coverBitmap as well as
                            // displayed.
                            coverBitmap = bitmap;
                        }
                    });
    }

    @Override
    protected void sharePoster() {
        // The parent's sharePoster runs first, and then the poster screen opens with the fields
        // stored by setData.
        super.sharePoster();
        CasePosterActivity.newIntent(mContext, shareBean, name, model_number, style, content, space, coverPath, imgs);
    }

}
