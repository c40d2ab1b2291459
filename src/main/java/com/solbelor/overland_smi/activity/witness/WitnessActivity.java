/*
 * Main post feed: a paged list of posts with like, favorite, share, comment and menu actions, plus
 * entries to search topics, write a post, and open the user's own posts and favorites. Row actions
 * first store the tapped post's id and position in select_witness_id and select_position. The
 * refresh hooks overridden here use that position to patch one row in place, or they reload from
 * page 1. Topic taps and search results both route pushed topics to a market view and all others
 * to a topic view.
 */
package com.solbelor.overland_smi.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.adapter.WitnessAdapter;
import com.solbelor.overland_smi.base.DrawerActivity;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

import java.util.List;

public class WitnessActivity extends WitnessBaseActivity implements View.OnClickListener {

    private TextView tv_menu;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh_layout;
    private WitnessAdapter adapter;
    /**
     * Request code for SendPostActivity; any return under it reloads the feed from page 1.
     */
    private static final int CODE_SEND_POST = 18;
    private LinearLayout ll_search;
    private TextView tv_post, tv_myposts, tv_fav;
    private String topic_id = "";
    private LinearLayout ll_bottom_tag;

    public static void newIntent(Context context) {
        Intent intent = new Intent(context, WitnessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_witness;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindToolbar((Toolbar) findViewById(R.id.toolbar));
        tv_menu = findViewById(R.id.tv_menu);
        ll_search = findViewById(R.id.ll_search);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(this, 10)));
        adapter = new WitnessAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());
        tv_post = findViewById(R.id.tv_post);
        tv_myposts = findViewById(R.id.tv_myposts);
        tv_fav = findViewById(R.id.tv_fav);
        initSmartRefreshLayout(smart_refresh_layout);
        ll_bottom_tag = findViewById(R.id.ll_bottom_tag);

        tv_menu.setOnClickListener(new DrawerActivity.MenuOnClickListener());
        ll_search.setOnClickListener(this);
        tv_post.setOnClickListener(this);
        tv_myposts.setOnClickListener(this);
        tv_fav.setOnClickListener(this);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row actions are refused offline with a toast, before any selection state
                // changes.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                WitnessBean bean = (WitnessBean) adapter.getItem(position);
                // Saved before dispatching, so the like, favorite, comment and menu handlers, and
                // the refresh hooks after them, know which post and row to act on.
                select_witness_id = bean.getId();
                select_position = position;
                switch (view.getId()) {
                    case R.id.ll_thumb:
                        witnessGiveUp();
                        break;
                    case R.id.iv_menu:
                        // is_mine equal to "1" marks the user's own post and is passed to
                        // showMenuDialog to choose the menu.
                        boolean isMine = "1".equals(bean.getIs_mine());
                        showMenuDialog(isMine);
                        break;
                    case R.id.ll_share:
                        shareWitness(bean);
                        break;
                    case R.id.ll_fav:
                        witnessFav();
                        break;
                    case R.id.ll_comments:
                        showSendDialog(1);
                        break;
                    case R.id.ll_market:
                        //行情页
                        WebViewActivity.newIntent(getmActivity(), bean.getScore_level_user_data().getUrl(), "详情");
                        break;
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getmActivity(), bean.getUser_id(), bean.getRealname());
                        break;
                }
            }
        });
        adapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String id, String title, boolean is_push) {
                // Pushed topics open the market view with an empty last argument, and all others
                // open the plain topic view. onActivityResult uses the same split for search
                // results.
                if (is_push) {
                    MarketWitnessActivity.newInstance(getmActivity(), id, title, "");
                } else {
                    WitnessTopicActivity.newInstance(getmActivity(), id, title);
                }
            }
        });
        adapter.setOnCommentClickListener(new WitnessAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String id) {
                showCommentDialog(id);
            }
        });
        // The first page loads as soon as the views and listeners are in place.
        getWitnessList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // onActivityResult matches 4116 to read the picked topic; false means the picker
                // adds no create-new-topic row.
                SearchTopicActivity.newInstance(WitnessActivity.this, false, 4116);
                break;
            case R.id.tv_post:
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                SendPostActivity.newIntent(getmActivity(), CODE_SEND_POST);
                break;
            case R.id.tv_myposts:
                MyPostActivity.newIntent(this);
                break;
            case R.id.tv_fav:
                MyFavActivity.newIntent(this);
                break;
        }
    }

    //下拉/上拉
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // page only advances when the device is online, so an offline attempt does not skip a
        // page.
        page++;
        getWitnessList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        getWitnessList();
    }

    @Override
    protected void refreshWitnessList(List<WitnessBean> list) {
        // Page 1 comes from a refresh or a reload and replaces the list. Higher pages append and
        // close the load-more footer.
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
            adapter.setNewData(list);
        } else {
            smart_refresh_layout.finishLoadMore();
            adapter.addData(list);
        }
    }

    @Override
    protected void refreshGiveUp(String is_giveup) {
        // Applies the new like state locally instead of reloading. Example: count 5 becomes 6 when
        // is_giveup is "1", and 4 for any other value.
        adapter.getItem(select_position).setIs_giveup(is_giveup);
        int count = adapter.getItem(select_position).getGiveup_count();
        if ("1".equals(is_giveup)) {
            count += 1;
        } else {
            count -= 1;
        }
        adapter.getItem(select_position).setGiveup_count(count);
        adapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshWitnessFav(String is_fav) {
        // Same local update for favorites: count 3 becomes 4 for "1" and 2 otherwise, then the row
        // is redrawn.
        int count = adapter.getItem(select_position).getFav_count();
        if ("1".equals(is_fav)) {
            count += 1;
        } else {
            count -= 1;
        }
        adapter.getItem(select_position).setFav_count(count);
        adapter.getItem(select_position).setIs_fav(is_fav);
        adapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshSharePop(int share_count) {
        // The row is redrawn so the new share count shows at once.
        adapter.getItem(select_position).setShare_count(share_count);
        adapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshComment(WitnessBean.CommentListBean bean) {
        // A new comment reloads the whole feed from page 1 rather than patching the row.
        page = 1;
        getWitnessList();
    }

    @Override
    protected void refreshDelete() {
        super.refreshDelete();
        page = 1;
        getWitnessList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The send-post case ignores the result code, so returning from the post screen always
        // reloads the feed.
        switch (requestCode) {
            case CODE_SEND_POST:
                page = 1;
                getWitnessList();
                break;
            case 4116:
                // data is null when the picker closes without calling setResult, for example
                // through back or cancel, so nothing opens then.
                if (data != null) {
                    String search = data.getStringExtra("search");
                    String id = data.getStringExtra("topic_id");
                    String is_push = data.getStringExtra("is_push");
                    if ("1".equals(is_push)) {
                        MarketWitnessActivity.newInstance(WitnessActivity.this, id, search, "");
                    } else {
                        WitnessTopicActivity.newInstance(WitnessActivity.this, id, search);
                    }
                }
                break;
        }
    }
}
