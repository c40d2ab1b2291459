/*
 * Lists the current user's member entries, keeps only those flagged as shops (is_shop "1") and
 * shows their names. Tapping one opens MarketDetailActivity for the same event_id with the chosen
 * entry's level_id. The list is loaded once from initView.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MemberBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店
 */
public class MarketLevelActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private RecyclerView recyclerView;


    private String event_id;
    /**
     * Filled only with entries whose is_shop is "1"; it becomes the adapter's data.
     */
    private List<MemberBean> allList = new ArrayList<>();


    public static void newInstance(Context context, String event_id) {
        Intent intent = new Intent(context, MarketLevelActivity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_level;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(mAdapter);
        iv_bar_title.setText("选择门店");
        // event_id is read here, before the request starts and before initListener sets the click
        // handler that uses it.
        event_id = getIntent().getStringExtra("event_id");

        // The list is requested from initView rather than initData.
        getMemberList();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean memberBean = (MemberBean) adapter.getItem(position);
                // event_id is passed through unchanged; only the level id comes from the tapped
                // row.
                MarketDetailActivity.newInstance(getmActivity(), event_id, memberBean.getLevel_id());
            }
        });
    }


    /**
     * A field initializer runs when the activity object is constructed, so the adapter already
     * exists when initView attaches it and initListener sets its click listener.
     */
    BaseViewAdapter<MemberBean> mAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_market_level) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    };


    private void getMemberList() {
        // The first argument is an empty string. Entries are filtered on the client.
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseRespone<ListBean<MemberBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<MemberBean>>> response) {
                List<MemberBean> memberBeans = response.body().data.getList();
                for (int i = 0; i < memberBeans.size(); i++) {
                    MemberBean memberBean = memberBeans.get(i);
                    // For example, three entries flagged "1", "0" and "1" give two rows; a null
                    // flag is skipped.
                    if ("1".equals(memberBean.getIs_shop())) {
                        allList.add(memberBean);
                    }
                }
                mAdapter.setNewData(allList);
            }
        });
    }


}
