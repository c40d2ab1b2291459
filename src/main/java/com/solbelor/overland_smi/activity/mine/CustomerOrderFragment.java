/*
 * Lists the orders placed for one customer in a pull-to-refresh list. newInstance stores the
 * customer id in the arguments, onCreate reads it back, and initView installs the adapter. Each
 * onRefresh reloads the whole list from the server. Tapping a row's info view opens the order
 * details, and a RESULT_OK back from there triggers another refresh.
 */
package com.solbelor.overland_smi.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerOrderBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

public class CustomerOrderFragment extends ListFragment {
    private BaseViewAdapter<CustomerOrderBean> mAdapter;

    private String customer_id;

    /**
     * Use this factory rather than the constructor, since onCreate reads customer_id only from
     * arguments set here.
     */
    public static CustomerOrderFragment newInstance(String customer_id) {
        CustomerOrderFragment fragment = new CustomerOrderFragment();
        Bundle args = new Bundle();
        args.putString("customer_id", customer_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives "" rather than null, and this string is sent as it is with the
            // request.
            customer_id = getArguments().getString("customer_id", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4112 is the code passed to OrderInfoActivity.newIntent below; only a RESULT_OK that
        // comes back with it reloads the list.
        if (requestCode == 4112 && resultCode == Activity.RESULT_OK) {
            //刷新
            onRefresh();
        }
    }

    @Override
    protected void initView(RecyclerView mRv) {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        getAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // When offline, the spinner is stopped here, because no request will run to stop it in
        // onFinish.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getOrderListByCustomerID();
    }

    /**
     * Builds the adapter into the field; only the tv_info child is clickable, and the empty view
     * shows when the list has no rows.
     */
    private void getAdapter() {
        mAdapter = new BaseViewAdapter<CustomerOrderBean>(R.layout.item_customer_order) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerOrderBean item) {
                helper.setText(R.id.tv_time, String.format("%s  报单记录", item.getCreatedate()));
                helper.setText(R.id.tv_level_name, String.format("区域：%s", item.getLevel_name()));
                helper.setText(R.id.tv_realname, String.format("开单人：%s", item.getRealname()));
                helper.addOnClickListener(R.id.tv_info);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so getItem returns the tapped order.
                String id = mAdapter.getItem(position).getId();
                OrderInfoActivity.newIntent(_mActivity, id, 4112);
            }
        });
        mAdapter.setEmptyView(getEmptyView());
    }

    public void getOrderListByCustomerID() {
        MineManager.getInstance().getOrderListByCustomerID(customer_id, new JsonCallback<BaseRespone<ListBean<CustomerOrderBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CustomerOrderBean>>> response) {
                // A null data field gives a null list, which the adapter takes as no rows, so the
                // old rows go and the empty view appears.
                List<CustomerOrderBean> list = response.body().data == null ? null : response.body().data.getList();
                mAdapter.setNewData(list);

            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }
}
