/*
 * Shows the user's favourited witness posts on the list screen inherited from
 * WitnessSearchActivity, filtered by search_text and fetched in one request with no page number.
 * initData starts the first load, and a new comment or a deletion reloads the whole list. Pulling
 * up only closes the footer, since there are no further pages to request. A network check before
 * each load switches between the no-network view and the list.
 */
package com.solbelor.overland_smi.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.WitnessBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.WitnessManager;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

/**
 * 微见证- 我的收藏
 */

public class MyFavActivity extends WitnessSearchActivity implements OnRefreshLoadMoreListener,
        View.OnClickListener {
    /**
     * Starts the screen with no extras, so the first load uses whatever search_text the parent
     * starts with.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, MyFavActivity.class);
        context.startActivity(intent);
    }

    /**
     * The fav request is not paged, so load-more ends at once.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        smart_refresh_layout.finishLoadMore();
    }

    @Override
    protected String getTagTitle() {
        return "我的收藏";
    }

    @Override
    public void initData() {
        super.initData();
        getWitnessFavList();
    }

    /**
     * When offline, the no-network view is shown, the list is hidden and the refresh spinner is
     * closed. When online, the visibility is reversed before the request is sent.
     */
    private void getWitnessFavList() {
        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
            smart_refresh_layout.setVisibility(View.VISIBLE);
        }
        WitnessManager.getInstance()
                .getWitnessFavList(search_text,
                        new DialogCallback<BaseRespone<ListBean<WitnessBean>>>(this) {
                            @Override
                            public void onSuccess(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                                ListBean<WitnessBean> listBean = response.body().data;
                                List<WitnessBean> witnessBeans = listBean.getList();
                                // Every result replaces the whole adapter list.
                                adapter.setNewData(witnessBeans);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                smart_refresh_layout.finishRefresh();
                            }
                        });
    }

    @Override
    protected void refreshComment(WitnessBean.CommentListBean commentListBean) {
        getWitnessFavList();
    }

    @Override
    protected void refreshDelete() {
        // The parent's handling runs first, and then the list is fetched again.
        super.refreshDelete();
        getWitnessFavList();
    }
}
