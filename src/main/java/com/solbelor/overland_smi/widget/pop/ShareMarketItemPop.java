/*
 * Share sheet for a marketing course. The constructor stores the course and event data, reads the
 * logged-in user's shop and real name, and starts loading the course cover as a Bitmap. The WeChat
 * option shares a mini-program card whose title combines the shop, the name and the course title,
 * with that bitmap as thumbnail. Until the load has either succeeded or failed, the WeChat option
 * only shows a toast. The witness option opens SendPostActivity with the course and event ids and
 * names, and cancel only dismisses.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.witness.SendPostActivity;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.util.WechatHelper;

/**
 * @ClassName: ShareMarketItemPop
 * @Description: 营销 课程  分享
 */
public class ShareMarketItemPop extends BasePop implements View.OnClickListener {

    private TextView tv_share_wechat, tv_share_witness, tv_cancel;
    private ShareBean shareBean;
    /**
     * level_name is filled from the login bean's shop value.
     */
    private String level_name, realname, coverPath, title, id, event_id, event_name;
    /**
     * Null until Glide delivers either the cover or the failure placeholder; onClick checks it
     * before sharing.
     */
    private Bitmap coverBitmap;

    /**
     * @param context        context
     * @param shareBean      shareBean
     * @param event_id       eventId
     * @param event_name     eventName
     * @param course_id      课程ID
     * @param coureName      课程名称
     * @param course_imgPath 课程封面图
     */
    public ShareMarketItemPop(Context context, ShareBean shareBean, String event_id, String event_name, String course_id, String coureName, String course_imgPath) {
        super(context);
        View view = View.inflate(context, R.layout.window_share_market_item, null);
        setContentView(view);

        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_witness = view.findViewById(R.id.tv_share_witness);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_share_wechat.setOnClickListener(this);
        tv_share_witness.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        this.shareBean = shareBean;
        this.title = coureName;
        this.id = course_id;
        this.event_id = event_id;
        this.event_name = event_name;
        this.coverPath = course_imgPath;
        // Both reads call getLoginBean() with no null check, so a user must be logged in when this
        // popup is built.
        level_name = LoginManager.getInstance().getLoginBean().getShop();
        realname = LoginManager.getInstance().getLoginBean().getRealname();
        // The cover loads with ApiManager.IMG_F, a different option from the IMG_T used for images
        // in the other popups.
        Glide.with(mContext)
                .asBitmap()    //强制Glide返回一个Bitmap对象
                .load(ApiManager.createImgURL(course_imgPath, ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable arg0) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        coverBitmap = bitmap;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // 加载失败时使用占位图
                        super.onLoadFailed(errorDrawable);
                        // On failure the icon_place_big resource is decoded instead, so the share
                        // button works with the placeholder image as its thumbnail.
                        coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_place_big);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_wechat://分享课程给别人
                // The popup stays open here, so the user can tap again once the load completes.
                if (coverBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // For shop "S", name "N" and title "T" the card title is "S NT", with no space
                // between the name and the title. The mini-program path comes from
                // shareBean.getMnp_path().
                WechatHelper.getInstance().shareMiniProgramWx(level_name + " " + realname + title, "", coverBitmap, shareBean.getMnp_path());
                dismiss();
                break;
            case R.id.tv_share_witness://发布见证
                // Passes the original cover path rather than the loaded bitmap, along with the
                // course id, the event data and the title.
                SendPostActivity.newIntent(mContext, id, event_id, event_name, title, coverPath);
                dismiss();
                break;
        }
    }
}
