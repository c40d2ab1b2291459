/*
 * Lists registration applications for one type in a swipe-to-refresh list supplied by
 * ListFragment. newInstance stores the type in the arguments, and onCreate reads it back.
 * onActivityCreated starts the first onRefresh, which skips the request when offline and otherwise
 * calls getCheckMemberlist. The response is filtered to entries whose types is "2", those rows
 * replace the adapter data, and the refresh spinner is then stopped. Tapping a row opens
 * VerifyDtlActivity for that id, and a RESULT_OK return triggers another refresh.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.VerifyBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核列表 Frament
 */

public class VerifyFragment extends ListFragment{
    /**
     * 0x1002 is 4098; onActivityResult compares against it so that results from other requests are
     * ignored.
     */
    public static final int REQUEST_CODE = 0x1002;
    private BaseViewAdapter<VerifyBean> mAdapter;
    /**
     * Stays null if the fragment was created without arguments, and is passed unchanged to
     * getCheckMemberlist.
     */
    private String type;

    /**
     * Keeping the type in the arguments Bundle rather than a field means Android restores it when
     * it recreates the fragment.
     */
    public static VerifyFragment newInstance(String param1) {
        VerifyFragment fragment = new VerifyFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    private void getCheckMemberlist(){

        MineManager.getInstance().getCheckMemberlist(type,new JsonCallback<BaseRespone<ListBean<VerifyBean>>>() {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<VerifyBean>> listBean = (BaseRespone<ListBean<VerifyBean>>) response.body();
                List<VerifyBean> data = new ArrayList<>();
                // A null data or null list falls through to an empty result, so old rows are
                // cleared. Example: entries with types "1", "2", "2" give two rows.
                List<VerifyBean> list = listBean.data == null ? null : listBean.data.getList();
                if(list != null && !list.isEmpty()){
                    for(VerifyBean verifyBean : list){
                        if("2".equals(verifyBean.getTypes())){
                            data.add(verifyBean);
                        }
                    }
                }
                // setNewData replaces the whole list on every load, so an empty result shows the
                // empty view set in initView.
                mAdapter.setNewData(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the spinner stops even when
                // the request fails.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, without the user pulling to refresh.
        onRefresh();
    }

    @Override
    protected void initView(RecyclerView mRv) {

        mAdapter = new BaseViewAdapter<VerifyBean>(R.layout.item_verify) {
            @Override
            protected void convert(BaseViewHolder helper, VerifyBean item) {
                // Same rule as the detail screen: only ischeck "1" shows as reviewed, and any
                // other value shows as pending.
                if(!TextUtils.isEmpty(item.getIscheck()) && item.getIscheck().equals("1")){
                    helper.setText(R.id.tv_status,"状态：已审核");
                } else {
                    helper.setText(R.id.tv_status,"状态：待审核");
                }
                helper.setText(R.id.tv_title,String.format("%s的注册申请",item.getName()))
                        .setText(R.id.tv_time, StringUtils.null2Length0(item.getCreate_time()));

            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRv.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL,2,getResources().getColor(R.color.color_DBDBDB)));
        mRv.setAdapter(mAdapter);
        // The empty view appears whenever the adapter has no rows, including after a filtered or
        // failed load.
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's id becomes the "verify_id" extra that
                // VerifyDtlActivity.initData reads.
                VerifyBean VerifyBean = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), VerifyDtlActivity.class);
                intent.putExtra("verify_id",VerifyBean.getId());
                // onActivityResult checks REQUEST_CODE to reload after a review.
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // When offline the spinner is stopped at once and the current rows stay unchanged, because
        // no request is made.
        if (!SystemUtil.isNetworkConnected(getContext())){
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getCheckMemberlist();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press returns RESULT_CANCELED, so only a successful approve or reject in the
        // detail screen reloads the list.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            onRefresh();
        }
    }

}
