/*
 * Lists one customer's store visits in a pull-to-refresh list. From each row the user can open the
 * visit's audio, the customer detail for that visit, or its browse record. The customer id and
 * name travel through the arguments set by newInstance and are read in onCreate. onRefresh reloads
 * the full list each time, and returning from the customer detail screen with this fragment's
 * request code reloads it whatever the result.
 */
package com.solbelor.overland_smi.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.AudioActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerInfoRecordBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

import java.util.List;

public class CustomerRecordFragment extends ListFragment {
    private String customer_id;
    private String customer_name;
    private BaseViewAdapter<CustomerInfoRecordBean> mAdapter;
    /**
     * Request code used only when opening CustomerInformationActivity; onActivityResult matches
     * it.
     */
    public static final int REQUEST_CODE = 0x1001;

    /**
     * Both values go into the arguments; the name is used only as an argument to AudioActivity.
     */
    public static CustomerRecordFragment newInstance(String customer_id, String customer_name) {
        CustomerRecordFragment fragment = new CustomerRecordFragment();
        Bundle args = new Bundle();
        args.putString("customer_id", customer_id);
        args.putString("customer_name", customer_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customer_id = getArguments().getString("customer_id", "");
            customer_name = getArguments().getString("customer_name", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so even a plain back press from the detail screen
        // reloads the list.
        if (requestCode == REQUEST_CODE) {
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
        getCustomerRecord();
    }

    private void getAdapter() {
        mAdapter = new BaseViewAdapter<CustomerInfoRecordBean>(R.layout.item_customer_record) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerInfoRecordBean item) {
                // Each row shows entry time, visitor count and stay in minutes; the same three
                // strings are built again for the audio screen.
                helper.setText(R.id.tv_time, String.format("%s进店", item.getDatetime()));
                helper.setText(R.id.tv_num, String.format("到店人数：%s", item.getNum()));
                helper.setText(R.id.tv_stay_time, String.format("逗留时长：%s min", item.getTime()));
                // Three child views are registered, and the listener below tells them apart by
                // view id.
                helper.addOnClickListener(R.id.tv_customer);
                helper.addOnClickListener(R.id.tv_record);
                helper.addOnClickListener(R.id.tv_play);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerInfoRecordBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_play:
                        // A visit with no audio file only shows a toast, and nothing opens.
                        if (TextUtils.isEmpty(item.getBgm())) {
                            ToastUtil.showToastSHORT("没有音频文件");
                            return;
                        }
                        // The customer-type label is fixed to returning customer here, unlike the
                        // detail screen, which takes it from the visit.
                        AudioActivity.newIntent(_mActivity, customer_name, String.format("%s进店记录", item.getDatetime()),
                                String.format("逗留时长：%s min", item.getTime()), "老客户", String.format("到店人数：%s", item.getNum()), item.getBgm());
                        break;
                    case R.id.tv_customer:
                        // The visit's id goes under the "record_d" key the detail screen reads, so
                        // it opens in record mode with the visitor count and the record's field
                        // groups. It is started for a result so that edits made there refresh this
                        // list.
                        Intent intent = new Intent(_mActivity, CustomerInformationActivity.class);
                        intent.putExtra("customer_id", customer_id);
                        intent.putExtra("is_new_customer",item.getIs_new_customer());
                        intent.putExtra("record_d", item.getId());
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    case R.id.tv_record:
                        BrowseRecordActivity.newIntent(_mActivity, item.getId());
                        break;
                }
            }
        });
        mAdapter.setEmptyView(getEmptyView());
    }

    public void getCustomerRecord() {
        MineManager.getInstance().getCustomerRecordBytCustomerIDV2(customer_id, new JsonCallback<BaseRespone<ListBean<CustomerInfoRecordBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CustomerInfoRecordBean>>> response) {
                // Null data yields a null list, which the adapter treats as no rows, so the empty
                // view shows.
                List<CustomerInfoRecordBean> list = response.body().data == null ? null : response.body().data.getList();
                mAdapter.setNewData(list);

            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                // Called after both success and failure, so the spinner stops either way.
                super.onFinish();
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }


}
