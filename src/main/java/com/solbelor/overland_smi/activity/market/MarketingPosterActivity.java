package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.util.WechatHelper;

import java.util.UUID;

/**
 * 营销海报分享
 */
public class MarketingPosterActivity extends BaseActivity implements View.OnClickListener {
    //分享信息
    private ShareBean bean;
    //显示在分享card上的活动名称
    private String title;
    //活动图片Path
    private String coverPath;

    private ImageView iv_back;
    private ImageView card_cover;
    private TextView card_title;
    private ImageView card_head;
    private TextView card_realname;
    private TextView card_level;
    private ImageView card_qr;
    private TextView tv_share_wechat, tv_share_moments, tv_share_save;

    /**
     * This container is rendered to a bitmap by setShareWechat and savePic. Its child views mirror
     * the card_* views.
     */
    private RelativeLayout rl_down;
    private ImageView iv_cover;
    private TextView tv_title;
    private ImageView iv_head;
    private TextView tv_realname;
    private TextView tv_level;
    private ImageView iv_qr;

    /**
     * Set to a placeholder in initData and replaced by the loaded cover. The share and save paths
     * check it before rendering.
     */
    private Bitmap coverBitmap;

    /**
     * ShareBean travels as a Serializable extra, and initData reads it back with
     * getSerializableExtra under the same key.
     */
    public static void newInstance(Context context, ShareBean bean, String title, String coverPath) {
        Intent intent = new Intent(context, MarketingPosterActivity.class);
        intent.putExtra("ShareBean", bean);
        intent.putExtra("title", title);
        intent.putExtra("coverPath", coverPath);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back=findViewById(R.id.iv_back);
        card_cover=findViewById(R.id.card_cover);
        card_title=findViewById(R.id.card_title);
        card_head=findViewById(R.id.card_head);
        card_realname=findViewById(R.id.card_realname);
        card_level=findViewById(R.id.card_level);
        card_qr=findViewById(R.id.card_qr);
        tv_share_wechat=findViewById(R.id.tv_share_wechat);
        tv_share_moments=findViewById(R.id.tv_share_moments);
        tv_share_save=findViewById(R.id.tv_share_save);
        rl_down=findViewById(R.id.rl_down);
        iv_cover=findViewById(R.id.iv_cover);
        tv_title=findViewById(R.id.tv_title);
        iv_head=findViewById(R.id.iv_head);
        tv_realname=findViewById(R.id.tv_realname);
        tv_level=findViewById(R.id.tv_level);
        iv_qr=findViewById(R.id.iv_qr);
    }

    @Override

    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        bean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        title = getIntent().getStringExtra("title");
        coverPath = getIntent().getStringExtra("coverPath");

        card_title.setText(title);
        tv_title.setText(title);
        // The placeholder is assigned before the network load starts, so share and save have a
        // cover value even before Glide returns.
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_big);

        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        // Without a login, the avatar, name and shop views keep their layout defaults.
        if (loginBean != null) {
            Glide.with(getmActivity()).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(card_head);
            card_realname.setText(loginBean.getRealname());
            card_level.setText(loginBean.getShop());

            Glide.with(getmActivity()).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head);
            tv_realname.setText(loginBean.getRealname());
            tv_level.setText(loginBean.getShop());
        }

        if (bean != null) {
            // The same QR code URL is loaded into both copies of the poster.
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(bean.getMnp_qcode(), ApiManager.IMG_T), card_qr);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(bean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }

        // The cover is loaded as a Bitmap into a CustomTarget so that one bitmap can be set on
        // both ImageViews and kept in coverBitmap.
        Glide.with(getmActivity())
                .asBitmap()
                .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //获取到图片后，成员变量赋值
                        coverBitmap = resource;
                        card_cover.setImageBitmap(coverBitmap);
                        iv_cover.setImageBitmap(coverBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure both copies show the large placeholder, and coverBitmap holds
                        // that same placeholder.
                        coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_big);
                        card_cover.setImageResource(R.mipmap.icon_place_big);
                        iv_cover.setImageResource(R.mipmap.icon_place_big);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                setShareWechat(WechatHelper.SHARE_TYPE_SESSION);
                break;
            case R.id.tv_share_moments:
                setShareWechat(WechatHelper.SHARE_TYPE_TIMELINE);
                break;
            case R.id.tv_share_save:
                // Saving is skipped silently when there is no cover, while sharing shows a wait
                // message in that case.
                if (coverBitmap == null) {
                    return;
                }
                savePic();
                break;
        }
    }

    private void setShareWechat(int type) {
        if (coverBitmap == null) {
            ToastUtil.showToastSHORTSync("图片加载中，请稍等");
            return;
        }
        // Renders rl_down as it currently appears. If the cover is still loading, the image
        // contains whatever iv_cover shows at that moment.
        Bitmap bmp = BitmapUtil.view2bitmap(rl_down);
        WechatHelper.getInstance().shareImage(title, "", bmp, type);
    }

    /**
     * 保存截屏生成的图片
     */
    protected void savePic() {
        Bitmap bmp = BitmapUtil.view2bitmap(rl_down);
        // Timestamp plus a UUID keeps saved file names distinct, for example <millis><uuid>.png.
        String bmpName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(bmpName, bmp);
        // The bitmap is recycled right after saving, so it must not be used after this line.
        BitmapUtil.recycleBitmap(bmp);
    }

}
