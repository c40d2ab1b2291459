/*
 * Lists my case drafts page by page in a SmartRefreshLayout. Pull-down resets page to 1 and
 * pull-up advances it; both then call getMyCaseDraftList, which replaces or appends rows and turns
 * load-more off at the last page. Tapping a draft or the add button starts a screen for a result.
 * A RESULT_OK from either screen resets to page 1 and reloads.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.cases.AddCasesActivity;
import com.solbelor.overland_smi.activity.cases.EditCasesActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.util.GlideUtil;

/**
 * 上传案例：my case drafts (getMyCaseDraftList, PAGE_COUNT a page) and the way to a new case. A draft
 * opens in EditCasesActivity, "新建" opens AddCasesActivity; either one returning RESULT_OK
 * reloads the first page.
 */
public class CaseDraftsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Separate request codes let onActivityResult recognise the add and edit screens; both are
     * then handled the same way.
     */
    private static final int CODE_ADD = 0x1013;
    private static final int CODE_EDIT = 0x1014;
    private static final int PAGE_COUNT = 20;

    private LinearLayout ll_black;
    private TextView tv_add;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;
    /**
     * The page being requested, starting at 1. It changes before a request is sent and is stepped
     * back when a load-more fails.
     */
    private int page = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_drafts;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_add = findViewById(R.id.tv_add);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is set by a field initialiser, which runs during construction, so it already
        // exists here even though it is declared further down.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initData() {
        super.initData();
        getMyCaseDraftList();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        smart_refresh_layout.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The draft's numeric id is sent as a string. The screen is started with CODE_EDIT
                // so that its result reaches onActivityResult.
                EditCasesActivity.newIntent(getmActivity(), mAdapter.getItem(position).getId() + "", CODE_EDIT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                finish();
                break;
            case R.id.tv_add:
                startActivityForResult(new Intent(this, AddCasesActivity.class), CODE_ADD);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getMyCaseDraftList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; if the request fails, onError steps it back so the next
        // pull-up asks for the same page again.
        page++;
        getMyCaseDraftList();
    }

    private BaseViewAdapter<CaseBean> mAdapter = new BaseViewAdapter<CaseBean>(R.layout.item_case_draft) {
        @Override
        protected void convert(BaseViewHolder helper, CaseBean item) {
            helper.setText(R.id.tv_name, item.getCase_name());
            helper.setText(R.id.tv_time, item.getOtime());
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    /**
     * Page 1 replaces the list, later pages are appended; load-more stays on while pages remain.
     */
    private void getMyCaseDraftList() {
        CaseManager.getInstance().getMyCaseDraftList(page, PAGE_COUNT, new DialogCallback<BaseRespone<ListBean<CaseBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseBean>>> response) {
                ListBean<CaseBean> bean = response.body().data;
                if (page == 1) {
                    mAdapter.setNewData(bean.getList());
                } else {
                    mAdapter.addData(bean.getList());
                }
                // Load-more stays on only while the current page is below the total. With 3 pages,
                // page 2 keeps it on and page 3 turns it off.
                smart_refresh_layout.setEnableLoadMore(page < bean.getPages());
            }

            @Override
            public void onError(Response<BaseRespone<ListBean<CaseBean>>> response) {
                super.onError(response);
                // A failed first page leaves page at 1, while a failed page 3 drops back to 2.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both finish calls run because this request may have come from either a refresh
                // or a load-more.
                smart_refresh_layout.finishRefresh();
                smart_refresh_layout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the two request codes reload, always from page 1, so a cancelled
        // add or edit leaves the list as it is.
        if ((requestCode == CODE_ADD || requestCode == CODE_EDIT) && resultCode == RESULT_OK) {
            page = 1;
            getMyCaseDraftList();
        }
    }
}
