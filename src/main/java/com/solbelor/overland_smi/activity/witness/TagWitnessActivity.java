/*
 * Shows the posts of one user, reusing the list, paging and refresh views of WitnessSearchActivity
 * and titling the screen with that user's name. The user id and name arrive as intent extras.
 * Every load sends the current page, limit, search text and user id; page 1 replaces the list and
 * later pages append to it.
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

public class TagWitnessActivity extends WitnessSearchActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    private String tag_user_id;
    private String realname;

    public static void newIntent(Context context, String tag_user_id, String realname) {
        Intent intent = new Intent(context, TagWitnessActivity.class);
        intent.putExtra("tag_user_id", tag_user_id);
        intent.putExtra("realname", realname);
        context.startActivity(intent);
    }

    /**
     * When offline, it stops the refresh spinner and swaps the list for the no-network view
     * without sending a request. Otherwise it makes the list visible again before loading.
     */
    private void getTagWitnessList() {
        if (!SystemUtil.isNetworkConnected(TagWitnessActivity.this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
            smart_refresh_layout.setVisibility(View.VISIBLE);
        }
        WitnessManager.getInstance().getTagWitnessList(String.valueOf(page), limit, search_text, tag_user_id, new DialogCallback<BaseRespone<ListBean<WitnessBean>>>(TagWitnessActivity.this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                List<WitnessBean> list = response.body().data.getList();
                if (page == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onError(Response<BaseRespone<ListBean<WitnessBean>>> response) {
                super.onError(response);
                // A failed load also marks the load-more state as failed, on top of the parent's
                // error handling.
                loadMoreFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (page == 1) {
                    smart_refresh_layout.finishRefresh();
                } else {
                    smart_refresh_layout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected String getTagTitle() {
        return realname;
    }

    @Override
    public void initData() {
        // Both extras are read before the first load, because the request needs tag_user_id.
        tag_user_id = getIntent().getStringExtra("tag_user_id");
        realname = getIntent().getStringExtra("realname");
        getTagWitnessList();
    }

    @Override
    protected void refreshComment(WitnessBean.CommentListBean bean) {
        // Resets page to 1 and reloads, as WitnessActivity does.
        page = 1;
        getTagWitnessList();
    }

    @Override
    protected void refreshDelete() {
        // After the parent's delete handling, the list is reloaded from page 1.
        super.refreshDelete();
        page = 1;
        getTagWitnessList();
    }
}
