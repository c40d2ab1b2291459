/*
 * Shows an event's results per group as cards with money and car-pickup targets, achieved amounts,
 * shortfalls and percentage bars. On start it requests the event-level list and, separately, the
 * event's group info. Only when that info has is_wheel equal to "1" does the level selector
 * appear, fed by the groups that are not shops. Choosing an area group in the popup replaces the
 * list with that group's sub-group data and reveals a bar that returns to the event-level list.
 * The shared decimalFormat truncates to one decimal and serves both the card binder and the 万/亿
 * amount formatter.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MarketData;
import com.solbelor.overland_smi.bean.MarketGroupInfo;
import com.solbelor.overland_smi.bean.MarketGroupInfo_SC;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.widget.pop.LevelSelectPop;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 业绩展示
 */
public class MarketDateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_select;
    private RecyclerView recyclerView;
    private TextView tv_delete;
    private LinearLayout ll_delete;

    /**
     * Pattern "#.#" keeps at most one decimal and drops a trailing zero; initView sets its
     * rounding to DOWN, so values are truncated, not rounded.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * Groups offered in the level popup; it stays null until the group-info request succeeds with
     * is_wheel set to "1".
     */
    private List<MarketGroupInfo> groupList;
    /**
     * Built lazily on first open and set back to null to force a rebuild.
     */
    private LevelSelectPop selectPop;

    private String event_id;

    /**
     * Binds one MarketData card. Percent fields are fractions: 0.876 shows as "87.6%" and sets the
     * bar to (int) 87.6 = 87. Both money and pickup counts go through setDecimalFormat, so both
     * are shown in units of 万 or 亿.
     */
    private BaseViewAdapter<MarketData> mAdapter = new BaseViewAdapter<MarketData>(R.layout.item_market_data) {
        @Override
        protected void convert(BaseViewHolder helper, MarketData item) {
            //指标
            helper.setText(R.id.tv_title, item.getGroup_name());
            // The parent group name follows the group title inside full-width parentheses.
            helper.setText(R.id.tv_level_name, "（" + item.getPgroup_name() + "）");
            //金额
            helper.setText(R.id.tv_amount, setDecimalFormat(item.getEvent_taget_money()));
            helper.setText(R.id.tv_already, setDecimalFormat(item.getGet_event_taget_money()));
            helper.setText(R.id.tv_lack, setDecimalFormat(item.getDefect_event_taget_money()));
            helper.setText(R.id.tv_money_percent, decimalFormat.format(item.getGet_event_taget_money_percent() * 100) + "%");
            //提车
            helper.setText(R.id.tv_amount2, setDecimalFormat(item.getPick_target()));
            helper.setText(R.id.tv_already2, setDecimalFormat(item.getGet_pick_target()));
            helper.setText(R.id.tv_lack2, setDecimalFormat(item.getDefect_pick()));
            helper.setText(R.id.tv_money_percent2, decimalFormat.format(item.getGet_pick_target_percent() * 100) + "%");
            //进度
            ProgressBar progress_bar = helper.getView(R.id.progress_bar);
            double num = item.getGet_event_taget_money_percent() * 100;
            progress_bar.setProgress((int) num);
            ProgressBar progress_bar2 = helper.getView(R.id.progress_bar2);
            double num2 = item.getGet_pick_target_percent() * 100;
            progress_bar2.setProgress((int) num2);
        }
    };

    public static void newInstance(Context context, String event_id) {
        Intent intent = new Intent(context, MarketDateActivity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_date;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_select = findViewById(R.id.tv_select);
        tv_delete = findViewById(R.id.tv_delete);
        ll_delete = findViewById(R.id.ll_delete);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_select.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");

        // The list request is issued without waiting on the group-info request, and the selector's
        // visibility depends only on the latter.
        getMyEventData();
        getEventGroupInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                showLevelPop();
                break;
            // Going back discards the popup so it is rebuilt on the next open, then reloads the
            // event-level list in place of any sub-group data.
            case R.id.ll_delete:   //返回上一级
                ll_delete.setVisibility(View.GONE);
                selectPop = null;
                getMyEventData();
                break;
        }
    }

    private void getMyEventData() {
        MarketManager.getInstance().getMyEventData(event_id,
                new DialogCallback<BaseRespone<ListBean<MarketData>>>(MarketDateActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<ListBean<MarketData>>> response) {
                        mAdapter.setNewData(response.body().data.getList());
                    }
                });
    }

    private void getSubGroupEventData(String group_id) {
        MarketManager.getInstance().getSubGroupEventData(group_id,
                new DialogCallback<BaseRespone<ListBean<MarketData>>>(MarketDateActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<ListBean<MarketData>>> response) {
                        // Both loaders replace the whole adapter list, so whichever succeeds last
                        // decides what is shown.
                        mAdapter.setNewData(response.body().data.getList());
                    }
                });
    }

    /**
     * 查询当前活动关联用户组
     */
    private void getEventGroupInfo() {
        MarketManager.getInstance().getEventGroupInfo(event_id,
                new DialogCallback<BaseRespone<MarketGroupInfo_SC>>(MarketDateActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseRespone<MarketGroupInfo_SC>> response) {
                        MarketGroupInfo_SC groupInfo = response.body().data;
                        // Only the string "1" enables the selector; any other value, null
                        // included, hides it and leaves groupList as it was.
                        if ("1".equals(groupInfo.getIs_wheel())) {   //允许轮询
                            tv_select.setVisibility(View.VISIBLE);
                            groupList = new ArrayList<>();
                            List<MarketGroupInfo> groupList2 = groupInfo.getList();
                            for (MarketGroupInfo bean : groupList2) {
                                // Groups whose is_shop flag is "1" are left out; a null flag keeps
                                // the group.
                                if (!"1".equals(bean.getIs_shop())) {
                                    groupList.add(bean);
                                }
                            }
                        } else {
                            tv_select.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 显示层级选择
     */
    private void showLevelPop() {
        // An existing popup is reused and keeps the data it was built with.
        if (selectPop == null) {
            selectPop = new LevelSelectPop(this) {
                @Override
                public void selectLevel(MarketGroupInfo bean) {
                    // Only area groups drill down. A null or non-area choice discards the popup so
                    // the next open builds a new one, and the list stays as it was.
                    if (bean != null && "1".equals(bean.getIs_area())) {  //是区域
                        ll_delete.setVisibility(View.VISIBLE);
                        getSubGroupEventData(bean.getId());
                    } else {
                        selectPop = null;
                    }
                }
            };
            selectPop.setData(groupList);
        }
        selectPop.show(getWindow().getDecorView());
    }

    /**
     * Expresses num in 万 (ten thousands), or in 亿 when the 万 value reaches 10000. Example: 123456
     * gives 12.3456, printed as "12.3万"; 250000000 gives 25000, which is divided again to 2.5 and
     * printed as "2.5亿". Zero prints as "0万", and negative values always stay in 万 because they
     * never reach 10000.
     */
    private String setDecimalFormat(double num) {
        String zhi = "万";
        double db = num / 10000;
        if (db >= 10000) {
            db /= 10000;
            zhi = "亿";
        }
        String str = decimalFormat.format(db) + zhi;
        return str;
    }
}
