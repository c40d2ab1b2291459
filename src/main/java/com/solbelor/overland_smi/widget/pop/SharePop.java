/*
 * Builds a share dialog around a card in ll_down that shows the date, cover, item text, the
 * logged-in user's avatar, name and title, and a QR image. It offers buttons for WeChat chat,
 * WeChat Moments, save to file, poster and cancel. Subclasses fill the protected fields and views
 * in their own setData and load the cover into coverBitmap. onClick then either snapshots ll_down
 * as an image or sends a mini-program card. sharePoster is an empty hook that subclasses override
 * to open their poster screen.
 */
package com.solbelor.overland_smi.widget.pop;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.ShareTxt;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.util.WechatHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 类描述： 分享弹框
 */
public class SharePop extends BasePop implements View.OnClickListener {
    protected TextView tv_share_wechat;
    protected TextView tv_share_moments;
    protected TextView tv_share_save;
    protected TextView tv_share_poster;
    protected TextView tv_cancel;

    protected LinearLayout ll_down;
    protected TextView tv_day;
    protected TextView tv_week;
    protected ImageView iv_cover;
    protected TextView tv_style;
    protected View line;
    protected TextView tv_model;
    protected TextView tv_name;
    protected TextView tv_content;
    protected ImageView iv_head_img;
    protected TextView tv_realname;
    protected TextView tv_level_name;
    protected ImageView iv_qr;
    protected TextView tv_text1;
    protected TextView tv_text2;

    /**
     * Built from the FragmentActivity in the constructor and used only by the save button to
     * request Constants.readPermissions.
     */
    protected RxPermissions mRxPermissions;
    /**
     * Set asynchronously by subclasses; the WeChat, Moments and save actions each check it for
     * null before going on.
     */
    protected Bitmap coverBitmap;

    protected ShareBean shareBean;
    protected String content;
    protected String coverPath;
    protected String name;
    protected String model_number;
    protected String style;

    /**
     * When true, the WeChat button sends an image snapshot and subclasses show save instead of
     * poster.
     */
    protected boolean isPoster = false;

    /**
     * Share texts read in the constructor; getRandomTxt allows for this being null.
     */
    protected List<ShareTxt> txtList;

    public SharePop(FragmentActivity context) {
        super(context);

        mRxPermissions = new RxPermissions(context);

        View view = View.inflate(context, R.layout.window_share, null);

        initView(view);

        setContentView(view);

        // Reads the JSON string stored under the SHARE_TXT enum name and parses it through a Gson
        // TypeToken, which keeps the generic List element type that plain class literals would
        // lose.
        String json = SPUtils.getInstance().getString(DownTag.SHARE_TXT.name(), "");
        txtList = ConvertGson.fromJson(json, new TypeToken<List<ShareTxt>>() {
        }.getType());

    }

    private void initView(View view) {
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_share_save = view.findViewById(R.id.tv_share_save);
        tv_share_poster = view.findViewById(R.id.tv_share_poster);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        ll_down = view.findViewById(R.id.ll_down);
        tv_day = view.findViewById(R.id.tv_day);
        tv_week = view.findViewById(R.id.tv_week);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_style = view.findViewById(R.id.tv_style);
        line = view.findViewById(R.id.line);
        tv_model = view.findViewById(R.id.tv_model);
        tv_name = view.findViewById(R.id.tv_name);
        tv_content = view.findViewById(R.id.tv_content);
        iv_head_img = view.findViewById(R.id.iv_head_img);
        tv_realname = view.findViewById(R.id.tv_realname);
        tv_level_name = view.findViewById(R.id.tv_level_name);
        iv_qr = view.findViewById(R.id.iv_qr);
        tv_text1 = view.findViewById(R.id.tv_text1);
        tv_text2 = view.findViewById(R.id.tv_text2);

        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
        tv_share_poster.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // With no logged-in user, the avatar, name and shop-title views keep what the layout
        // shows.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if (loginBean != null) {
            Glide.with(mContext).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T))
                    .apply(GlideUtil.getHeadImgRoundOptions())
                    .into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // Shop and job title are joined by a hyphen, so shop "North" with title "Manager"
            // reads "North-Manager".
            tv_level_name.setText(loginBean.getShop() + "-" + loginBean.getJobtitle());
        }

        // Neither format sets a locale, so the weekday name follows the device's default locale;
        // the day shows as year, month and day separated by slashes.
        SimpleDateFormat sf_day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sf_week = new SimpleDateFormat("EEEE");

        tv_day.setText(sf_day.format(new Date()));
        tv_week.setText("[ " + sf_week.format(new Date()) + " ]");

    }

    /**
     * An empty string comes back for a null or empty list, and the only entry for a one-entry
     * list; otherwise nextInt(size) picks an index from 0 to size-1, so a size of 3 gives 0, 1 or
     * 2.
     */
    public String getRandomTxt() {
        if (txtList == null || txtList.isEmpty()) {
            return "";
        }
        if (txtList.size() == 1) {
            return txtList.get(0).getTxt();
        }
        Random random = new Random();
        int n = random.nextInt(txtList.size());
        String txt = txtList.get(n).getTxt();
        return txt;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wechat:
                if (coverBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // Poster mode, or a missing shareBean, sends a snapshot of ll_down. Otherwise it
                // sends a mini-program card with coverBitmap and shareBean's mini-program path.
                if (isPoster || shareBean == null) {
                    Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
                    WechatHelper.getInstance().shareImage(content, "", bitmap, WechatHelper.SHARE_TYPE_SESSION);
                } else {
                    WechatHelper.getInstance().shareMiniProgramWx(content, "", coverBitmap, shareBean.getMnp_path());
                }
                dismiss();
                break;
            case R.id.tv_share_moments:
                if (coverBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // Moments always gets a snapshot of the card, never a mini-program card, but it
                // still waits for coverBitmap.
                Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
                WechatHelper.getInstance().shareImage(content, "", bitmap, WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            case R.id.tv_share_save:
                // The dialog closes before the permission prompt, and the answer arrives later in
                // the Consumer. There a denial shows a toast, while a missing cover drops the save
                // without any message.
                dismiss();
                mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            ToastUtil.showToastSHORT("请您先允许文件存储权限！");
                            return;
                        }
                        if (coverBitmap == null) {
                            return;
                        }
                        savePic();
                    }
                });
                break;
            case R.id.tv_share_poster:
                // Dismisses first, then calls the hook, which does nothing here but opens a poster
                // screen in subclasses.
                dismiss();
                sharePoster();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

    protected void sharePoster() {

    }

    /**
     * Renders ll_down to a bitmap, saves it as a PNG named with the current time in milliseconds,
     * then recycles it, so the bitmap must not be used after saving.
     */
    protected void savePic() {
        Bitmap bitmap = BitmapUtil.view2bitmap(ll_down);
        String picName = System.currentTimeMillis() + ".png";
        BitmapUtil.saveBitmap(picName, bitmap);
        BitmapUtil.recycleBitmap(bitmap);
    }

}
