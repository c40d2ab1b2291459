/*
 * Shows the user's own witness posts, paged and filtered by search_text, on the list screen
 * inherited from WitnessSearchActivity, which supplies page, limit, the adapter and the refresh
 * layout. Page 1 replaces the rows and later pages are appended. When the request ends, the
 * current page decides whether the refresh or the load-more spinner closes. A failed request goes
 * to the parent's loadMoreFailed, and a comment or deletion resets page to 1 before reloading.
 */
package com.solbelor.overland_smi.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

/**
 * 微见证-我的帖子
 */

public class MyPostActivity extends WitnessSearchActivity implements OnRefreshLoadMoreListener,
        View.OnClickListener {
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, MyPostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTagTitle() {
        return "我的帖子";
    }

    @Override
    public void initData() {
        super.initData();
        getMyWitnessList();
    }

    /**
     * When offline, the no-network view replaces the list and only the refresh spinner is closed,
     * even if the call came from a load-more.
     */
    private void getMyWitnessList() {
        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
            smart_refresh_layout.setVisibility(View.VISIBLE);
        }
        // The inherited page and limit are sent as strings together with the search text.
        WitnessManager.getInstance()
                .getMyWitnessList(String.valueOf(page), limit, search_text,
                        new DialogCallback<BaseRespone<ListBean<WitnessBean>>>(this) {
                            @Override
                            public void onSuccess(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                                ListBean<WitnessBean> listBean = response.body().data;
                                List<WitnessBean> witnessBeans = listBean.getList();
                                // Page 1 replaces the adapter data. Any other page appends to the
                                // rows already shown.
                                if (page == 1) {
                                    adapter.setNewData(witnessBeans);
                                } else {
                                    adapter.addData(witnessBeans);
                                }
                            }

                            @Override
                            public void onError(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                                super.onError(response);
                                // Failures of any page, including page 1, are handed to the
                                // parent's loadMoreFailed.
                                loadMoreFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // This runs after both success and failure. The page value at that
                                // moment decides which spinner closes: page 1 closes the header
                                // and any other page closes the footer.
                                if (page == 1) {
                                    smart_refresh_layout.finishRefresh();
                                } else {
                                    smart_refresh_layout.finishLoadMore();
                                }
                            }
                        });
    }

    @Override
    protected void refreshComment(WitnessBean.CommentListBean commentListBean) {
        // A comment reloads from page 1, which rebuilds the list.
        page = 1;
        getMyWitnessList();
    }

    @Override
    protected void refreshDelete() {
        // The parent's handling runs first. The page then returns to 1, so the reload replaces the
        // list instead of appending to it.
        super.refreshDelete();
        page = 1;
        getMyWitnessList();
    }
}
