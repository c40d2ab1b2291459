/*
 * Shows the details of one marketing event, chosen by the event_id and level_id passed in the
 * intent. initData starts two requests: one for the event info, which fills the header and sets
 * marketBean, and one for the share image, which sets event_share_img. onResume fetches the count
 * of unfinished commands again each time the screen returns. Taps open related screens, and four
 * of them (share, order, witness and command) do nothing until marketBean has loaded. Sharing
 * first requests a QR code, then opens a popup built from marketBean, that code and
 * event_share_img.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.mine.OrderActivity;
import com.solbelor.overland_smi.activity.witness.MarketWitnessActivity;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.IntegralScoreInfo;
import com.solbelor.overland_smi.bean.MarketBean;
import com.solbelor.overland_smi.bean.MarketShareImg;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.util.TimeUtils;
import com.solbelor.overland_smi.util.WechatHelper;
import com.solbelor.overland_smi.widget.pop.ShareMarketPop;

public class MarketDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_ticket;
    private TextView tv_status;
    private TextView tv_command_num;
    private TextView tv_info;
    private TextView tv_down;
    private TextView tv_share;
    private LinearLayout ll_data;
    private LinearLayout ll_command;
    private LinearLayout ll_material;
    private LinearLayout ll_order;
    private LinearLayout ll_witness;

    /**
     * Both ids are read from the intent in initData and passed unchanged to the requests and to
     * the screens opened from here.
     */
    private String event_id;
    private String level_id;

    /**
     * Stays null until getEventShareImg succeeds; sharePop passes whatever value it holds at the
     * moment the popup is built.
     */
    private String event_share_img;

    /**
     * Null until getEventInfo succeeds, which is why the click cases that read its fields check it
     * first.
     */
    private MarketBean marketBean;


    /**
     * Stores both ids as string extras under the same keys that initData reads back.
     */
    public static void newInstance(Context context, String event_id, String level_id) {
        Intent intent = new Intent(context, MarketDetailActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        iv_cover = findViewById(R.id.iv_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_ticket = findViewById(R.id.tv_ticket);
        tv_status = findViewById(R.id.tv_status);
        tv_command_num = findViewById(R.id.tv_command_num);
        tv_info = findViewById(R.id.tv_info);
        tv_down = findViewById(R.id.tv_down);
        tv_share = findViewById(R.id.tv_share);
        ll_data = findViewById(R.id.ll_data);
        ll_command = findViewById(R.id.ll_command);
        ll_material = findViewById(R.id.ll_material);
        ll_order = findViewById(R.id.ll_order);
        ll_witness = findViewById(R.id.ll_witness);

        // The command entry is shown only if the user holds the permission with this fixed id;
        // otherwise it is GONE, so its click handler cannot be reached.
        if (LoginManager.getInstance().getUserPermission("d6e1e230-dbdd-4813-b127-6138189121d5")) {
            ll_command.setVisibility(View.VISIBLE);
        } else {
            ll_command.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());

        tv_info.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        ll_data.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_witness.setOnClickListener(this);
        ll_command.setOnClickListener(this);
        ll_material.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");

        // The two requests run independently, so their responses may arrive in either order.
        getEventInfo();
        getEventShareImg();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the pending-command text is refreshed after
        // the user comes back from another screen.
        getScoreUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_info:
                WechatHelper.getInstance().jumpAppletWX("pages/activity/index/index");
                break;
            case R.id.tv_down:

                // Type "1" opens the material library with its default title; the ll_material case
                // passes "2", which that screen shows as the promotion library.
                MarketMaterialActivity.newInstance(this, event_id, "1");
                break;
            case R.id.tv_share:
                // The share popup needs the event name and image from marketBean, so nothing
                // happens before the event info has loaded.
                if (marketBean == null) break;
                getEventShareQRCode();

                break;
            case R.id.ll_data:
                MarketDateActivity.newInstance(this, event_id);

                break;
            case R.id.ll_order:
                if (marketBean == null) break;
                OrderActivity.newInstance(this, event_id, marketBean.getOrder_type_id(), marketBean.getStatus(), true);
                break;
            case R.id.ll_witness:
                if (marketBean == null) break;
                // The witness screen is always opened with an empty channel id.
                String channel_id = "";
                MarketWitnessActivity.newInstance(this, channel_id, marketBean.getEvent_name(), marketBean.getId());
                break;
            case R.id.ll_command:
                if (marketBean == null) break;
                MarketCommandActivity.newInstance(this, level_id, event_id, marketBean.getEvent_name(), marketBean.getEvent_img(), marketBean.getOrder_type_id(), marketBean.getStatus());
                break;
            case R.id.ll_material:
                MarketMaterialActivity.newInstance(this, event_id, "2");
                break;
        }
    }


    private void getEventInfo() {
        MarketManager.getInstance().getEventInfo(event_id, new DialogCallback<BaseRespone<MarketBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MarketBean>> response) {
                // The header below is filled from this bean, and the bean stays in marketBean for
                // the later click handlers.
                marketBean = response.body().data;
                tv_title.setText(marketBean.getEvent_name());

                // Turns dash-separated dates from the server into dot-separated ones; both dates
                // are joined with a long dash.
                String start_time = TimeUtils.date2String(TimeUtils.string2Date(marketBean.getStart_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
                String end_time = TimeUtils.date2String(TimeUtils.string2Date(marketBean.getEnd_time(), "yyyy-MM-dd"), "yyyy.MM.dd");

                tv_time.setText(start_time + "—" + end_time);

                // The ticket label is shown only for type "1"; any other type, including null,
                // hides it.
                if ("1".equals(marketBean.getType())) {
                    tv_ticket.setVisibility(View.VISIBLE);
                } else {
                    tv_ticket.setVisibility(View.GONE);
                }

                // Only status "1" counts as in progress, which selects both labels and shows the
                // ongoing text; any other value shows the expired text and clears the selection.
                if ("1".equals(marketBean.getStatus())) {
                    tv_status.setSelected(true);
                    tv_ticket.setSelected(true);
                    tv_status.setText("进行中");
                } else {
                    tv_status.setSelected(false);
                    tv_ticket.setSelected(false);
                    tv_status.setText("已过期");
                }

                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(marketBean.getEvent_img(), ApiManager.IMG_T),
                        GlideUtil.getImgRoundOptionsSmall(2), iv_cover);

            }
        });
    }

    //生成二维码
    private void getEventShareQRCode() {
        MarketManager.getInstance().getEventShareQRCode(event_id, new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                ShareBean bean = response.body().data;
                // A response without data opens no popup and shows no message.
                if (null != bean) {
                    sharePop(bean);
                }

            }
        });
    }

    private void sharePop(ShareBean bean) {
        // Besides the QR data, the popup gets the event name and image from marketBean and the
        // separately loaded share image.
        ShareMarketPop pop = new ShareMarketPop(this, bean, marketBean.getEvent_name(), marketBean.getEvent_img(), event_share_img);
        pop.show(getWindow().getDecorView());
    }

    private void getScoreUserInfo() {
        // Uses a plain JsonCallback, unlike the other requests here, so it runs without the
        // callback's dialog on every resume.
        MarketManager.getInstance().getScoreUserInfoV2(event_id, level_id, new JsonCallback<BaseRespone<IntegralScoreInfo>>() {
            @Override
            public void onSuccess(Response<BaseRespone<IntegralScoreInfo>> response) {
                IntegralScoreInfo integralScoreInfo = response.body().data;
                // The count comes as a string and is parsed by NumberUtils; for example, "3" gives
                // "有3个指令待完成". A count of zero or below shows the all-done text.
                int count = NumberUtils.str2Int(integralScoreInfo.getUnfin_count());

                if (count > 0) {
                    tv_command_num.setText("有" + count + "个指令待完成");
                } else {
                    tv_command_num.setText("已完成全部指令");
                }

            }
        });
    }

    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(event_id, new DialogCallback<BaseRespone<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MarketShareImg>> response) {
                MarketShareImg marketShareImg = response.body().data;
                // Only stored here; it is read when the share popup is built.
                event_share_img = marketShareImg.getEvent_share_img();

            }
        });
    }
}
