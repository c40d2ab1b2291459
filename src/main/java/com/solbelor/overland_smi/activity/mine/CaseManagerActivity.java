/*
 * Shows all of my uploaded cases in one unpaged list, with each row's status worked out from
 * isback and ischeck. Each row's edit and withdraw buttons are registered as child clicks. One
 * listener handles them and starts the matching screen for a result. An OK result from either
 * screen reloads the whole list.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.cases.EditCasesActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;

/**
 * 案例上传管理：the cases I uploaded (getMyCaseList) with their audit state. A case can be edited
 * (EditCasesActivity) or, unless already withdrawn, withdrawn with a reason
 * (CaseRevocationActivity); either one returning RESULT_OK reloads the list.
 */
public class CaseManagerActivity extends BaseActivity implements View.OnClickListener {
    private static final int CODE_EDIT = 0x1011;
    private static final int CODE_REVOCATION = 0x1012;

    private LinearLayout ll_black;
    private RecyclerView recyclerView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_manager;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initData() {
        super.initData();
        getMyCaseList();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both buttons act on the case at the clicked position, and its numeric id goes to
                // the next screen as a string.
                CaseBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_edit:
                        EditCasesActivity.newIntent(getmActivity(), item.getId() + "", CODE_EDIT);
                        break;
                    case R.id.tv_revocation:
                        CaseRevocationActivity.newIntent(getmActivity(), item.getId() + "", CODE_REVOCATION);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_black) {
            finish();
        }
    }

    private BaseViewAdapter<CaseBean> mAdapter = new BaseViewAdapter<CaseBean>(R.layout.item_case_manager) {
        @Override
        protected void convert(BaseViewHolder helper, CaseBean item) {
            helper.setText(R.id.tv_name, item.getCase_name());
            helper.setText(R.id.tv_time, item.getOtime());
            // isback "2" is withdrawn, ischeck "1" passed; anything else is still being reviewed.
            boolean isBack = "2".equals(item.getIsback());
            if (isBack) {
                helper.setText(R.id.tv_status, "已撤回");
            } else if ("1".equals(item.getIscheck())) {
                helper.setText(R.id.tv_status, "已通过");
            } else {
                helper.setText(R.id.tv_status, "审核中");
            }
            // setGone with false hides the view, so the withdraw button shows only while the case
            // is not withdrawn.
            helper.setGone(R.id.tv_revocation, !isBack);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            // Without these registrations, taps on the two buttons would not reach the child click
            // listener set in initListener.
            helper.addOnClickListener(R.id.tv_edit);
            helper.addOnClickListener(R.id.tv_revocation);
        }
    };

    private void getMyCaseList() {
        MineManager.getInstance().getMyCaseList(new DialogCallback<BaseRespone<ListBean<CaseBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseBean>>> response) {
                // The list is replaced in full each time, so a reload after editing or withdrawing
                // shows the server's current state.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits and withdrawals leave the list untouched, and no request is
        // sent.
        if ((requestCode == CODE_EDIT || requestCode == CODE_REVOCATION) && resultCode == RESULT_OK) {
            getMyCaseList();
        }
    }
}
