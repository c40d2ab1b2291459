/*
 * Builds a sales poster for one event order from values passed in through the launching Intent,
 * then lets the user share it. Two parallel layouts, rl_down and rl_share, each with date, name,
 * two amounts and a QR image, receive the same values in initData, which writes into views that
 * initView must have bound first. A share-image request for the event then picks the report entry
 * whose value range holds total_amount, tints the date and name text, and loads that image into
 * both cover views while storing it in coverBitmap. The four share buttons stay blocked until
 * coverBitmap is set. Each then captures rl_down as a bitmap and sends it to WechatHelper, writes
 * it to a file and opens SendPostActivity, or saves it.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.witness.SendPostActivity;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.MarketShareImg;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.TimeUtils;
import com.solbelor.overland_smi.util.WechatHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.UUID;

public class OrderPosterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only when Glide delivers the matched report image. It stays null if the report list is
     * empty or no range matches, and each share action then stops with a toast instead.
     */
    protected Bitmap coverBitmap;

    /**
     * Views ending in _d belong to rl_down, which is the layout every share and save path renders
     * to a bitmap.
     */
    private RelativeLayout rl_down;
    private TextView tv_date_d;
    private TextView tv_realname_d;
    private TextView tv_total_amount_d;
    private TextView tv_gathering_d;
    private ImageView iv_qr_d;
    private ImageView iv_back;

    /**
     * This set shows the same values as the rl_down set but is never captured by the code below.
     */
    private RelativeLayout rl_share;
    private TextView tv_date;
    private TextView tv_realname;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private ImageView iv_qr;
    private TextView tv_share_wechat;
    private TextView tv_share_witness;
    private TextView tv_share_moments;
    private TextView tv_share_save;

    private ImageView iv_share;
    private ImageView iv_share_d;

    private String event_id;
    private String event_name;
    private String order_date;
    private String realname;
    private String level_name;
    private double total_amount;
    private double gathering;
    /**
     * Groups thousands and keeps at most two fraction digits, dropping trailing zeros. For
     * example, 1000.0 gives "1,000" and 12345.678 gives "12,345.68".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##");
    private String mnp_qcode;

    private MarketShareImg marketShareImg;

    /**
     * Starts the activity rather than returning one. The extra keys here must match the ones read
     * back in initData.
     */
    public static void newInstance(Context context, String event_id, String event_name, String order_date, String realname, String level_name, double total_amount, double gathering, String mnp_qcode) {
        Intent intent = new Intent(context, OrderPosterActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_name", event_name);
        intent.putExtra("order_date", order_date);
        intent.putExtra("total_amount", total_amount);
        intent.putExtra("gathering", gathering);
        intent.putExtra("mnp_qcode", mnp_qcode);
        intent.putExtra("realname", realname);
        intent.putExtra("level_name", level_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rl_down = findViewById(R.id.rl_down);
        tv_date_d = findViewById(R.id.tv_date_d);
        tv_realname_d = findViewById(R.id.tv_realname_d);
        tv_total_amount_d = findViewById(R.id.tv_total_amount_d);
        tv_gathering_d = findViewById(R.id.tv_gathering_d);
        iv_qr_d = findViewById(R.id.iv_qr_d);
        iv_back = findViewById(R.id.iv_back);
        rl_share = findViewById(R.id.rl_share);
        tv_date = findViewById(R.id.tv_date);
        tv_realname = findViewById(R.id.tv_realname);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_gathering = findViewById(R.id.tv_gathering);
        iv_qr = findViewById(R.id.iv_qr);
        tv_share_wechat = findViewById(R.id.tv_share_wechat);
        tv_share_witness = findViewById(R.id.tv_share_witness);
        tv_share_moments = findViewById(R.id.tv_share_moments);
        tv_share_save = findViewById(R.id.tv_share_save);
        iv_share = findViewById(R.id.iv_share);
        iv_share_d = findViewById(R.id.iv_share_d);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_witness.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        event_name = getIntent().getStringExtra("event_name");
        mnp_qcode = getIntent().getStringExtra("mnp_qcode");
        order_date = getIntent().getStringExtra("order_date");
        realname = getIntent().getStringExtra("realname");
        level_name = getIntent().getStringExtra("level_name");
        // A missing amount reads as 0. An amount of 0 still takes part in the range matching in
        // getEventShareImg.
        total_amount = getIntent().getDoubleExtra("total_amount", 0);
        gathering = getIntent().getDoubleExtra("gathering", 0);

        // The request is asynchronous, so the texts set below appear first. The colors and cover
        // image follow later, when the response arrives.
        getEventShareImg();

        // Expects order_date in the form yyyy-MM-dd and shows only the month and day, using the
        // day and month unit characters.
        String time = TimeUtils.date2String(TimeUtils.string2Date(order_date, "yyyy-MM-dd"), "MM月dd日");
        tv_date_d.setText(time);
        tv_date.setText(time);

        tv_realname_d.setText(level_name + "—" + realname);
        tv_realname.setText(level_name + "—" + realname);

        tv_total_amount_d.setText(decimalFormat.format(total_amount));
        tv_total_amount.setText(decimalFormat.format(total_amount));

        tv_gathering_d.setText(decimalFormat.format(gathering));
        tv_gathering.setText(decimalFormat.format(gathering));

        // Both QR views load the same URL, built at the IMG_T size, so the shared copy and the
        // on-screen copy match.
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(mnp_qcode, ApiManager.IMG_T), iv_qr_d);
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(mnp_qcode, ApiManager.IMG_T), iv_qr);

    }


    @Override
    public void onClick(View view) {
        // Each case checks coverBitmap first, so nothing is shared or saved before the poster's
        // background image has arrived.
        switch (view.getId()) {
            case R.id.tv_share_wechat:
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                // Shares a fresh rendering of rl_down rather than coverBitmap itself, so the image
                // includes the texts and QR code drawn over the cover.
                WechatHelper.getInstance().shareImage("", "", BitmapUtil.view2bitmap(rl_down), WechatHelper.SHARE_TYPE_SESSION);
                break;
            case R.id.tv_share_moments:
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                WechatHelper.getInstance().shareImage("", "", BitmapUtil.view2bitmap(rl_down), WechatHelper.SHARE_TYPE_TIMELINE);
                break;
            case R.id.tv_share_witness:
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                showWitness();
                break;
            case R.id.tv_share_save:
                if (coverBitmap == null) {
                    showToast("正在加载图片，请稍等");
                    return;
                }
                savePic();
                break;
        }
    }

    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(event_id, new DialogCallback<BaseRespone<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MarketShareImg>> response) {
                marketShareImg = response.body().data;

                // With an empty list the texts keep their layout colors, and coverBitmap stays
                // null.
                if (marketShareImg.getWar_report_list().isEmpty()) {
                    return;
                }
                // Use the first report image whose value range contains the order amount
                for (MarketShareImg.ReportImg reportImg : marketShareImg.getWar_report_list()) {
                    // Both bounds are inclusive, and the loop breaks on the first match. For
                    // example, with ranges 0–1000 and 1000–5000, an amount of 1000 takes the first
                    // entry.
                    if (total_amount >= reportImg.getMin_value() && total_amount <= reportImg.getMax_value()) {
                        // The server color has no leading '#', so one is added. Color.parseColor
                        // throws IllegalArgumentException unless the result is in #RRGGBB or
                        // #AARRGGBB form.
                        tv_date_d.setTextColor(Color.parseColor("#" + reportImg.getRgb()));
                        tv_date.setTextColor(Color.parseColor("#" + reportImg.getRgb()));
                        tv_realname.setTextColor(Color.parseColor("#" + reportImg.getRgb()));
                        tv_realname_d.setTextColor(Color.parseColor("#" + reportImg.getRgb()));
                        // The image is loaded as a Bitmap into a CustomTarget, so the same decoded
                        // bitmap is kept in coverBitmap and shown in both cover views.
                        Glide.with(getmActivity())
                                .asBitmap()
                                .load(ApiManager.createImgURL(reportImg.getWar_report_img()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        coverBitmap = resource;
                                        iv_share.setImageBitmap(coverBitmap);
                                        iv_share_d.setImageBitmap(coverBitmap);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                        break;
                    }
                }
            }
        });
    }

    /**
     * Renders and writes the poster on an io thread and delivers the path on the main thread. The
     * loading dialog is hidden on both success and error, so it never stays open after a failure.
     */
    private void showWitness() {
        showLoadDialog();
        Observable.just(rl_down)
                .map(new Function<View, String>() {

                    @Override
                    public String apply(@NonNull View relativeLayout) throws Exception {
                        Bitmap bmp = BitmapUtil.view2bitmap(relativeLayout);
                        // Adding a random UUID to the millisecond time keeps two captures made in
                        // the same millisecond from overwriting each other.
                        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                        String path = BitmapUtil.saveBitmapFile(fileName, bmp);
                        return path;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideLoadDialog();
                        // An empty path means the file was not written, so no post screen is
                        // opened.
                        if (!TextUtils.isEmpty(path)) {
                            SendPostActivity.newIntent(getmActivity(), event_id, event_name, path);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                    }
                });

    }

    /**
     * Unlike showWitness, this runs synchronously on the calling thread. The bitmap is recycled
     * only after saveBitmap returns, because recycling it earlier would leave nothing to write,
     * and it is not shown anywhere afterwards.
     */
    protected void savePic() {
        Bitmap bmp = BitmapUtil.view2bitmap(rl_down);
        String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
        BitmapUtil.saveBitmap(fileName, bmp);
        BitmapUtil.recycleBitmap(bmp);
    }
}
