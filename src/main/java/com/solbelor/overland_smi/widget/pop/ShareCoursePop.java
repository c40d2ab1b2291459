/*
 * Shows a course share sheet. setData fills two copies of the course card with the cover, QR code,
 * name and model number: one copy on screen and one inside ll_down. initView adds the logged-in
 * user's head image, real name and a shop-title line. Sharing to a WeChat chat or to moments sends
 * a web link from shareBean's path. Saving first requests storage permission through RxPermissions
 * and then renders ll_down to a PNG. setData should run before any share button is used, because
 * onClick reads shareBean with no null check.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.CourseShareBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.util.WechatHelper;

import io.reactivex.functions.Consumer;

/**
 * @ClassName: ShareCoursePop
 * @Description: 课程  分享
 */
public class ShareCoursePop extends BasePop implements View.OnClickListener {

    public ShareCoursePop(FragmentActivity context) {
        super(context);
        // This class declares its own mContext, which hides any inherited field of that name;
        // initView reads it, so it is set first.
        this.mContext = context;
        // RxPermissions is built from the FragmentActivity, which is why the constructor takes
        // that type.
        this.mRxPermissions = new RxPermissions(context);
        View view = View.inflate(context, R.layout.window_share_course, null);
        initView(view);
        setContentView(view);
    }

    private ImageView iv_cover, iv_qr;
    private TextView tv_name, tv_model_number, tv_share_wechat, tv_share_moments, tv_share_save, tv_cancel;
    private CardView cardView;
    //个性化logo
    private ImageView iv_head_img;
    //姓名
    private TextView tv_realname;
    //职位
    private TextView tv_level_name;

    /**
     * The container that gets rendered to the saved image; the _d views inside it mirror the
     * on-screen card.
     */
    private LinearLayout ll_down;

    private ImageView iv_cover_d, iv_qr_d;
    private TextView tv_model_number_d, tv_name_d;

    private Context mContext;
    private RxPermissions mRxPermissions;

    private void initView(View view) {
        iv_cover = view.findViewById(R.id.iv_cover);
        iv_qr = view.findViewById(R.id.iv_qr);
        tv_name = view.findViewById(R.id.tv_name);
        tv_model_number = view.findViewById(R.id.tv_model_number);
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_share_save = view.findViewById(R.id.tv_share_save);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        cardView = view.findViewById(R.id.cardView);

        ll_down = view.findViewById(R.id.ll_down);
        iv_head_img = view.findViewById(R.id.iv_head_img);
        tv_realname = view.findViewById(R.id.tv_realname);
        tv_level_name = view.findViewById(R.id.tv_level_name);

        iv_cover_d = view.findViewById(R.id.iv_cover_d);
        tv_model_number_d = view.findViewById(R.id.tv_model_number_d);
        tv_name_d = view.findViewById(R.id.tv_name_d);
        iv_qr_d = view.findViewById(R.id.iv_qr_d);

        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // With no login bean, the head image, name and title views keep their layout defaults.
        LoginBean bean = LoginManager.getInstance().getLoginBean();
        if (bean != null) {
            Glide.with(mContext)
                    .load(ApiManager.createImgURL(bean.getHeadimg(), ApiManager.IMG_T))
                    .apply(GlideUtil.getHeadImgRoundOptions())
                    .into(iv_head_img);//个性化 logo
            tv_realname.setText(bean.getRealname());//姓名
            // Shop "A" and jobtitle "B" show as "A-B".
            tv_level_name.setText(bean.getShop() + "-" + bean.getJobtitle());//职位
        }
    }

    private CourseShareBean shareBean;
    private String name, model_number, coverPath;


    public void setData(CourseShareBean shareBean, String coverPath, String name, String model_number) {
        this.shareBean = shareBean;
        this.name = name;
        this.model_number = model_number;
        this.coverPath = coverPath;
        // The cover uses createImgURL without a size option, unlike the QR code in upView.
        GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(coverPath), iv_cover);
        GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(coverPath), iv_cover_d);
        // upView does nothing when shareBean is null: the covers still load, but the QR codes,
        // name and model number are not set.
        upView(model_number);
    }

    private void upView(String model_number) {
        if (shareBean == null) {
            return;
        }
        GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getQcode(), ApiManager.IMG_T), iv_qr);
        GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(shareBean.getQcode(), ApiManager.IMG_T), iv_qr_d);    //海报二维码

        tv_name.setText(name);
        tv_name_d.setText(name);
        tv_model_number.setText(model_number);
        tv_model_number_d.setText(model_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_moments:   //朋友圈
                // In both WeChat cases the thumbnail is the launcher icon rather than the course
                // cover, the title is model_number and the description is empty.
                Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                WechatHelper.getInstance().shareWeb(shareBean.getPath(), model_number, "", bmp, WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            case R.id.tv_share_wechat:    //微信好友
                Bitmap bmp1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                WechatHelper.getInstance().shareWeb(shareBean.getPath(), model_number, "", bmp1, WechatHelper.SHARE_TYPE_SESSION);
                dismiss();
                break;
            case R.id.tv_share_save:    //保存图片
                // The save runs in the permission callback, after the user answers any system
                // prompt. On denial a toast is shown and the popup stays open.
                mRxPermissions
                        .request(Constants.readPermissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                                } else {
                                    savePic();
                                }
                            }
                        });
                break;
        }
    }

    private void savePic() {    //保存图片
        // Captures ll_down, whose _d views setData filled with the same cover, QR code, name and
        // model number.
        Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
        // The file name is the current time in milliseconds plus ".png", so saves made in
        // different milliseconds get distinct names.
        String fileName = System.currentTimeMillis() + ".png";
        BitmapUtil.saveBitmap(fileName, bitmap);
        // The bitmap is recycled as soon as saveBitmap returns, so nothing may use it after this
        // line.
        BitmapUtil.recycleBitmap(bitmap);
        dismiss();
    }


}
