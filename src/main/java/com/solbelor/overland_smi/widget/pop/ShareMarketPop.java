/*
 * Shows a dialog for sharing a marketing item, with three choices: a WeChat mini-program share, a
 * jump to the poster screen, and cancel. The constructor inflates the layout, wires the three
 * buttons to onClick and stores the share data. It also starts an asynchronous Glide load of the
 * cover into coverBitmap. onClick reads that field, so the WeChat button works only once the load
 * has ended, while the poster and cancel buttons never wait on it.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.market.MarketingPosterActivity;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.util.WechatHelper;

/**
 * 类描述： 营销分享弹框
 */
public class ShareMarketPop extends BasePop implements View.OnClickListener {

    private ShareBean shareBean;
    private String title;
    private String coverPath;
    /**
     * Set only by the Glide callbacks below and null until the load ends; the WeChat branch of
     * onClick checks it.
     */
    private Bitmap coverBitmap;
    private TextView tv_cancel;
    private TextView tv_share_wechat;
    private TextView tv_share_poster;

    public ShareMarketPop(Context context, ShareBean shareBean, String title, String coverPath, String event_share_img) {
        super(context);

        View view = View.inflate(context, R.layout.window_share_market, null);
        setContentView(view);

        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_poster = view.findViewById(R.id.tv_share_poster);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_share_wechat.setOnClickListener(this);
        tv_share_poster.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        this.shareBean = shareBean;
        this.title = title;
        this.coverPath = coverPath;

        // The event share image is used when present; a null or empty one falls back to coverPath.
        String img = event_share_img;
        if (TextUtils.isEmpty(img)) {
            img = coverPath;
        }
        // The load is asynchronous, so the constructor returns before coverBitmap is set.
        Glide.with(mContext)
                .asBitmap()
                .load(ApiManager.createImgURL(img, ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        coverBitmap = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure a bundled placeholder is decoded instead, so a failed load
                        // still yields a bitmap and the WeChat share can go ahead.
                        coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_place_big);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wechat:
                // A tap before the cover has loaded shows a wait toast and leaves the dialog open,
                // so the user can tap again.
                if (coverBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // Sends a mini-program card with the title, an empty description, the cover as
                // thumbnail and shareBean's mini-program path; shareBean must be non-null here.
                WechatHelper.getInstance().shareMiniProgramWx(title, "", coverBitmap, shareBean.getMnp_path());
                dismiss();
                break;
            case R.id.tv_share_poster:
                // The poster screen gets the raw coverPath, not the event image, and does not need
                // coverBitmap.
                MarketingPosterActivity.newInstance(mContext,shareBean, title, coverPath);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

}
