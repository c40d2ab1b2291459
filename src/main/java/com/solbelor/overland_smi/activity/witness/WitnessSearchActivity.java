/*
 * Shows a pull-to-refresh, paginated list of witness posts under a header title that each concrete
 * subclass supplies, with a search bar that can replace the title bar. The shared page counter
 * decides whether a result replaces the list or is appended. Like and share results patch the row
 * at select_position, while a favourite change reloads from page 1. An item click stores
 * select_witness_id and select_position before starting any action, so those callbacks know which
 * row to touch.
 */
package com.solbelor.overland_smi.activity.witness;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.adapter.WitnessAdapter;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

public abstract class WitnessSearchActivity extends WitnessBaseActivity implements View.OnClickListener {


    protected SmartRefreshLayout smart_refresh_layout;
    protected RecyclerView recyclerView;
    protected WitnessAdapter adapter;

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ImageView mIvSearch;
    protected LinearLayout mLayoutTitle;
    protected EditText mEdtSearch;
    protected LinearLayout mLayoutSearch;
    /**
     * Offline placeholder, shown in place of the refresh layout when a network check fails and
     * hidden again once a check passes.
     */
    protected LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    /**
     * When isTopic is true, refresh, load-more and retry fetch by topic_id instead of calling
     * initData; closing the search bar after a search resets both.
     */
    private boolean isTopic = false;
    private String topic_id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN slides the window so the focused search field stays above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_my_post;
    }


    @Override
    protected void refreshWitnessList(List<WitnessBean> data) {

        // Page 1 means a fresh load, so the refresh spinner stops and the list is replaced; any
        // later page stops the load-more spinner and appends. For example, after a refresh (page
        // 1) and one load-more (page 2), the second batch is added below the first.
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
            adapter.setNewData(data);
        } else {
            smart_refresh_layout.finishLoadMore();
            adapter.addData(data);
        }
    }

    @Override
    protected void refreshGiveUp(String is_giveup) {
        // Acts on the row from the last item click, so select_position must still point at it. A
        // value of "1" adds one to the count and any other value takes one away, e.g. 4 becomes 5
        // on "1" and 3 on "0".
        adapter.getItem(select_position).setIs_giveup(is_giveup);
        int count = adapter.getItem(select_position).getGiveup_count();
        if ("1".equals(is_giveup)) {
            count++;
        } else {
            count--;
        }
        adapter.getItem(select_position).setGiveup_count(count);
        adapter.notifyItemChanged(select_position);

    }

    @Override
    protected void refreshWitnessFav(String is_fav) {
        // The favourite change is not patched into the row; the list reloads from page 1 through
        // initData.
        page = 1;
        initData();
    }

    @Override
    protected void refreshSharePop(int share_count) {
        // The row is redrawn so the new share count shows at once.
        adapter.getItem(select_position).setShare_count(share_count);
        adapter.notifyItemChanged(select_position);
    }


    /**
     * Header title; the menu handler also compares it with a fixed title text to decide whether
     * the posts count as the user's own.
     */
    protected abstract String getTagTitle();

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Offline: stop the load-more spinner so it does not hang, and swap the list for the
        // offline placeholder.
        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishLoadMore();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);

        // Advanced before the fetch so refreshWitnessList sees a page above 1 and appends.
        page++;
        if (isTopic) {
            topicGetWitnessList(topic_id);
        } else {
            initData();
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);

        // Resetting to 1 makes the coming result replace the whole list.
        page = 1;
        if (isTopic) {
            topicGetWitnessList(topic_id);
        } else {
            initData();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        initSmartRefreshLayout(smart_refresh_layout);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Posts are spaced by 5dp, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(getmActivity(), 5)));

        adapter = new WitnessAdapter(this);
        recyclerView.setAdapter(adapter);
        // The empty view shows while the adapter holds no items.
        adapter.setEmptyView(getEmptyView());

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvSearch = findViewById(R.id.iv_search);
        mLayoutTitle = findViewById(R.id.layout_title);
        mEdtSearch = findViewById(R.id.edt_search);
        mLayoutSearch = findViewById(R.id.layout_search);

        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        mTvTitle.setText(getTagTitle());


    }

    @Override
    public void initListener() {

        super.initListener();
        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Enter key starts a search with the typed text
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The typed text becomes search_text and the list restarts at page 1; an empty
                    // field searches with an empty string.
                    String name = mEdtSearch.getText().toString();
                    hiddenKeyboard();
                    search_text = name;
                    page = 1;
                    initData();
                }
                // Returning false leaves the key event unconsumed, so the field still handles it
                // normally.
                return false;
            }
        });

        mIvSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Every row action needs the network; offline, only a toast is shown and no row is
                // selected.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }

                WitnessBean bean = (WitnessBean) adapter.getItem(position);
                // The id and position are stored before the switch, because the refresh callbacks
                // above use select_position to find the row to update.
                select_witness_id = bean.getId();
                select_position = position;

                switch (view.getId()) {

                    case R.id.ll_comments:
                        showSendDialog(1);
                        break;
                    case R.id.ll_fav:
                        witnessFav();
                        break;
                    case R.id.ll_share:
                        shareWitness(bean);
                        break;
                    case R.id.ll_thumb:
                        witnessGiveUp();
                        break;
                    case R.id.ll_market:

                        // Opens the URL from the post's score-level data in the in-app web view.
                        WebViewActivity.newIntent(getmActivity(), bean.getScore_level_user_data().getUrl(), "详情");

                        break;
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getmActivity(), bean.getUser_id(), bean.getRealname());
                        break;
                    case R.id.iv_menu:
                        String title = getTagTitle();
                        // Here ownership is inferred from the screen title, not from the post
                        // itself.
                        boolean isMine = "我的帖子".equals(title);
                        showMenuDialog(isMine);
                        break;
                }


            }
        });
        adapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topic_id, String topic_title, boolean is_push) {
                // Pushed topics open the market list; any other topic opens the topic screen.
                if (is_push) {
                    MarketWitnessActivity.newInstance(getmActivity(), topic_id, topic_title, "");
                } else {
                    WitnessTopicActivity.newInstance(getmActivity(), topic_id, topic_title);
                }
            }
        });

        adapter.setOnCommentClickListener(new WitnessAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String witness_id) {
                showCommentDialog(witness_id);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_search:
                // The search icon swaps the title bar for the search bar; onBackPressed swaps them
                // back.
                mLayoutSearch.setVisibility(View.VISIBLE);
                mLayoutTitle.setVisibility(View.GONE);
                break;
            case R.id.tv_refresh_data:

                // Retry re-runs the offline check and reloads from page 1.
                if (!SystemUtil.isNetworkConnected(this)) {
                    smart_refresh_layout.finishRefresh();
                    ll_notnet.setVisibility(View.VISIBLE);
                    smart_refresh_layout.setVisibility(View.GONE);
                    return;
                }
                ll_notnet.setVisibility(View.GONE);
                smart_refresh_layout.setVisibility(View.VISIBLE);
                page = 1;
                if (isTopic) {
                    topicGetWitnessList(topic_id);
                } else {
                    initData();
                }


                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar instead of leaving the screen. Only when a search
        // had been entered are the field, search text and topic mode cleared and page 1 reloaded;
        // with an empty search the list is left as it is.
        if (mLayoutSearch.getVisibility() == View.VISIBLE) {
            mLayoutSearch.setVisibility(View.GONE);
            mLayoutTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(search_text)) {
                search_text = "";
                mEdtSearch.setText("");
                mEdtSearch.setEnabled(true);
                isTopic = false;
                topic_id = "";
                page = 1;
                isTopic = false;
                initData();
            }
        } else {
            super.onBackPressed();
        }
    }
}
