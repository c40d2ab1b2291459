/*
 * Shows the witness posts for one topic, chosen by the topic id and title passed through
 * newInstance, with the title shown as a hashtag in the top bar. Refresh and load-more page
 * through topicGetWitnessList using the shared page counter; page 1 replaces the list and later
 * pages append. The topic can be switched in place, either by tapping a topic inside a post or by
 * picking one in the search screen, which returns through onActivityResult. Pushed topics open the
 * market screen instead. Like, favourite and share results patch the selected row, while comments
 * and deletions reload from page 1.
 */
package com.solbelor.overland_smi.activity.witness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

public class WitnessTopicActivity extends WitnessBaseActivity {

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;
    private WitnessAdapter mAdapter;
    private LinearLayout ll_black;
    private TextView tv_bar_search;


    /**
     * The current topic; it changes in place when the user switches topics, and every reload uses
     * it.
     */
    private String topic_id = "";

    /**
     * Puts the topic id and title under the extra keys that initView reads; the title ends up in
     * search_text.
     */
    public static void newInstance(Activity activity, String topic_id, String search) {
        Intent intent = new Intent(activity, WitnessTopicActivity.class);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("search_text", search);
        activity.startActivity(intent);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_witness_topic;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_bar_search = findViewById(R.id.tv_bar_search);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Posts are spaced by 10dp, converted to pixels.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(this, 10)));
        mAdapter = new WitnessAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        initSmartRefreshLayout(smart_refresh_layout);


        topic_id = getIntent().getStringExtra("topic_id");
        search_text = getIntent().getStringExtra("search_text");
        // The bar shows the topic title with a leading "#", e.g. "travel" appears as "#travel".
        tv_bar_search.setText("#" + search_text);

        topicGetWitnessList(topic_id);
    }

    @Override
    public void initListener() {
        super.initListener();

        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());

        tv_bar_search.setOnClickListener(v -> {
            // Opens topic search with request code 0x1014, which onActivityResult matches to read
            // the chosen topic.
            SearchTopicActivity.newInstance(this, false, 0x1014);

        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Offline taps only show a toast, and no row is selected.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }

                WitnessBean bean = (WitnessBean) adapter.getItem(position);
                // Stored before the switch so the refresh callbacks below update this row.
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

                        WebViewActivity.newIntent(getmActivity(), bean.getScore_level_user_data().getUrl(), "详情");

                        break;
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getmActivity(), bean.getUser_id(), bean.getRealname());
                        break;
                    case R.id.iv_menu:
                        // Ownership comes from the post's is_mine flag, where "1" means the user's
                        // own post.
                        String is_mine = bean.getIs_mine();
                        boolean isMine = "1".equals(is_mine);
                        showMenuDialog(isMine);
                        break;
                }


            }
        });


        mAdapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topic_id, String topic_title, boolean is_push) {


                // Tapping the topic already shown just reloads it from page 1. Otherwise a pushed
                // topic opens the market screen, and any other topic replaces this screen's topic,
                // title and bar text before reloading. The parameter topic_id hides the field, so
                // the field is reached through WitnessTopicActivity.this.
                if (search_text.equals(topic_title)) {
                    page = 1;
                    topicGetWitnessList(WitnessTopicActivity.this.topic_id);
                } else {
                    if (is_push) {
                        MarketWitnessActivity.newInstance(getmActivity(), topic_id, topic_title, "");
                    } else {
                        page = 1;
                        WitnessTopicActivity.this.topic_id = topic_id;
                        search_text = topic_title;
                        tv_bar_search.setText("#" + topic_title);

                        topicGetWitnessList(WitnessTopicActivity.this.topic_id);
                    }
                }

            }
        });

        mAdapter.setOnCommentClickListener(new WitnessAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String witness_id) {
                showCommentDialog(witness_id);
            }
        });

    }



    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Offline: show a toast and stop the spinner. Page is not advanced, so the next attempt
        // asks for the same page.
        if (!SystemUtil.isNetworkConnected(this)) {

            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // Advanced first so refreshWitnessList appends the result.
        page++;
        topicGetWitnessList(topic_id);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {

            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        topicGetWitnessList(topic_id);
    }


    @Override
    protected void refreshWitnessList(List<WitnessBean> data) {
        // Page 1 replaces the list and stops the refresh spinner; later pages append and stop the
        // load-more spinner.
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
            mAdapter.setNewData(data);
        } else {
            smart_refresh_layout.finishLoadMore();
            mAdapter.addData(data);
        }
    }

    @Override
    protected void refreshGiveUp(String is_giveup) {
        // A value of "1" adds one like and any other value removes one, e.g. 4 becomes 5 or 3; the
        // flag is stored and the row redrawn.
        mAdapter.getItem(select_position).setIs_giveup(is_giveup);
        int count = mAdapter.getItem(select_position).getGiveup_count();
        if ("1".equals(is_giveup)) {
            count++;
        } else {
            count--;
        }
        mAdapter.getItem(select_position).setGiveup_count(count);
        mAdapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshWitnessFav(String is_fav) {
        // Favourites follow the same rule: "1" adds one and anything else subtracts one, e.g. 2
        // becomes 3 or 1; the flag is stored and the row redrawn.
        int count = mAdapter.getItem(select_position).getFav_count();
        if ("1".equals(is_fav)) {
            count++;
        } else {
            count--;
        }
        mAdapter.getItem(select_position).setFav_count(count);
        mAdapter.getItem(select_position).setIs_fav(is_fav);
        mAdapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshSharePop(int share_count) {
        // The new share count replaces the old one and the row is redrawn.
        mAdapter.getItem(select_position).setShare_count(share_count);
        mAdapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshComment(WitnessBean.CommentListBean data) {
        // A new comment reloads the topic from page 1 instead of patching the row.
        page = 1;
        topicGetWitnessList(topic_id);
    }

    @Override
    protected void refreshDelete() {
        // The base handling runs first, then the list reloads from page 1 so the deleted post
        // drops out.
        super.refreshDelete();
        page = 1;
        topicGetWitnessList(topic_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only confirmed results from the topic search (request 0x1014) are handled.
        if (requestCode == 0x1014 && resultCode == RESULT_OK) {

            if (data != null) {
                String topic_id = data.getStringExtra("topic_id");
                String is_push = data.getStringExtra("is_push");
                String search = data.getStringExtra("search");

                // A pushed topic opens the market screen and this one closes. Otherwise the chosen
                // topic replaces the current one and reloads from page 1; the local topic_id hides
                // the field, hence this.topic_id.
                if ("1".equals(is_push)) {
                    MarketWitnessActivity.newInstance(this, topic_id, search, "");
                    finish();
                } else {
                    search_text = search;
                    tv_bar_search.setText("#" + search_text);
                    page = 1;
                    this.topic_id = topic_id;
                    topicGetWitnessList(topic_id);
                }
            }

        }

    }
}
