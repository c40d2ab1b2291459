/*
 * Shows one customer's details and a grouped list of custom fields, which may be tied to one visit
 * record, and lets the user open an edit screen. initData reads the intent extras. getCustomerInfo
 * then loads the customer, fills the header through setData and chains into getCustomerRecord,
 * which loads the record only when a record id was passed. The group list comes from the customer
 * when there is no record id and from the record otherwise, so the two requests never both fill
 * it. An edit that returns RESULT_OK reloads the data and makes back navigation return RESULT_OK
 * to the caller.
 */
package com.solbelor.overland_smi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerBean;
import com.solbelor.overland_smi.bean.CustomerItem;
import com.solbelor.overland_smi.bean.CustomerRecordBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.StringUtils;

public class CustomerInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for both edit screens; onActivityResult reloads only for this code.
     */
    public static final int CustomerInformationActivityCode = 0x1111;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvCustomerName;
    private TextView mTvCustomerTel;
    private TextView mTvCustomerType;
    private TextView mTvNum;
    private RecyclerView mRecyclerView;
    private BaseViewAdapter<CustomerItem> mAdapter;
    private CustomerBean customerBean;
    private CustomerRecordBean customerRecordBean;
    private String customer_id;
    /**
     * Visit record id from the "record_d" extra; when it is empty, the screen works on the
     * customer alone.
     */
    private String recordId;
    private TextView mTvCancle;
    private String is_new_customer;
    /**
     * Set once any edit has returned RESULT_OK; onBackPressed then passes RESULT_OK on so the
     * caller can refresh.
     */
    private boolean isRefresh = false;
    private TextView tv_sex;
    private TextView tv_info_fold;
    private LinearLayoutCompat ll_info;
    private LinearLayout ll_num;
    private TextView tv_realname;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_information;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvCustomerTel = findViewById(R.id.tv_customer_tel);
        mTvCustomerName = findViewById(R.id.tv_customer_name);
        mTvNum = findViewById(R.id.tv_num);
        mTvCustomerType = findViewById(R.id.tv_customer_type);
        tv_sex = findViewById(R.id.tv_sex);
        tv_info_fold = findViewById(R.id.tv_info_fold);
        tv_realname = findViewById(R.id.tv_realname);

        ll_info = findViewById(R.id.ll_info);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before data arrives, since both network callbacks call setNewData
        // on it.
        initAdapter();
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancle = findViewById(R.id.tv_cancle);
        mIvBack = findViewById(R.id.iv_back);
        ll_num = findViewById(R.id.ll_num);

        mIvBack.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        tv_info_fold.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing customer_id leaves the field null, and getCustomerInfo then sends no request,
        // so the screen stays empty apart from the type label.
        customer_id = getIntent().getStringExtra("customer_id");
        recordId = getIntent().getStringExtra("record_d");
        is_new_customer = getIntent().getStringExtra("is_new_customer");
        // The visitor count is shown only for a record.
        if (TextUtils.isEmpty(recordId)) {
            ll_num.setVisibility(View.GONE);
        } else {
            ll_num.setVisibility(View.VISIBLE);
        }

        getCustomerInfo();

        // Only the exact string "1" marks a new customer; null or any other value shows the
        // returning-customer label.
        if ("1".equals(is_new_customer)) {
            mTvCustomerType.setText("新客户");
        } else {
            mTvCustomerType.setText("老客户");
        }
    }


    /**
     * Loads the customer and, on success, stamps the intent's id on the returned bean, because
     * that bean is later handed to the edit screens. It then fills the header and only after that
     * asks for the record. onActivityResult also runs it, which refreshes both.
     */
    private void getCustomerInfo() {
        if (customer_id == null) {
            return;
        }
        MineManager.getInstance().getCustomerInfo(customer_id, new DialogCallback<BaseRespone<CustomerBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<CustomerBean> baseRespone = (BaseRespone<CustomerBean>) response.body();
                // A null data field makes setData return early, but the record request still runs.
                customerBean = baseRespone.data;
                if (customerBean != null) {
                    customerBean.setId(customer_id);
                }
                setData();
                getCustomerRecord();
            }
        });
    }

    /**
     * Fetches the visit record, which supplies the visitor count and the group list; with an empty
     * record id it returns, matching ll_num being hidden in initData.
     */
    private void getCustomerRecord() {
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        MineManager.getInstance().getCustomerRecord(recordId, new DialogCallback<BaseRespone<CustomerRecordBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<CustomerRecordBean> baseRespone = (BaseRespone<CustomerRecordBean>) response.body();
                customerRecordBean = baseRespone.data;
                if (customerRecordBean == null) {
                    return;
                }
                mTvNum.setText(String.valueOf(customerRecordBean.getNum()));
                mAdapter.setNewData(customerRecordBean.getCustomer_item_group());
            }
        });
    }


    /**
     * Writes the customer fields into the header; sex shows male only for "1" and female for
     * anything else, including null. The group list is filled here only without a record id;
     * otherwise getCustomerRecord owns it.
     */
    private void setData() {
        if (customerBean == null) {
            return;
        }
        mTvCustomerTel.setText(StringUtils.null2Length0(customerBean.getCustomer_tel()));
        mTvCustomerName.setText(customerBean.getCustomer_name());
        tv_realname.setText(customerBean.getRealname());
        if ("1".equals(customerBean.getCustomer_sex())) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        if (TextUtils.isEmpty(recordId)) {
            mAdapter.setNewData(customerBean.getCustomer_item_group());
        }
    }

    /**
     * Opens the record editor with the record id plus both beans; customerRecordBean is still null
     * if its request has not finished or returned no data.
     */
    private void startEdit() {
        Intent intent = new Intent(this, EditCustomerRecordActivity.class);
        intent.putExtra("record_d", recordId);
        intent.putExtra("customer", customerBean);
        intent.putExtra("customer_record", customerRecordBean);
        startActivityForResult(intent, CustomerInformationActivityCode);
    }

    /**
     * Each row is one field group with its own nested item list and a fold toggle.
     */
    private void initAdapter() {

        mAdapter = new BaseViewAdapter<CustomerItem>(R.layout.item_record_group) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerItem item) {
                helper.setText(R.id.tv_group_name, item.getCustomer_item_group_name());
                final TextView tv_group_fold = helper.getView(R.id.tv_group_fold);
                final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                // Rows are recycled, so each bind resets the toggle to the collapse label and
                // shows the list; fold state lives only in the views, not per item.
                tv_group_fold.setText("折叠");
                recyclerView.setVisibility(View.VISIBLE);

                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // A recycled row keeps its decoration, so adding one on every bind would stack
                // dividers.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearItemDecoration(1, 2, Color.parseColor("#EEEEEE")));
                }

                tv_group_fold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads its own label to decide: the collapse label hides the
                        // nested list and switches to expand, and any other label shows the list
                        // again.
                        if ("折叠".equals(tv_group_fold.getText().toString())) {
                            tv_group_fold.setText("展开");
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tv_group_fold.setText("折叠");
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // A new inner adapter is built on every bind; this local shadows the field of the
                // same name and serves only the nested list.
                BaseViewAdapter<CustomerItem.Item> mAdapter = new BaseViewAdapter<CustomerItem.Item>(R.layout.item_record_child2) {

                    @Override
                    protected void convert(BaseViewHolder helper, CustomerItem.Item item) {
                        LinearLayout ll_text = helper.getView(R.id.ll_text);
                        TextView tv_long_text = helper.getView(R.id.tv_long_text);
                        // Both layouts start hidden because a recycled row may still show the
                        // other one; exactly one is made visible below.
                        ll_text.setVisibility(View.GONE);
                        tv_long_text.setVisibility(View.GONE);
                        TextView tv_text_title = helper.getView(R.id.tv_text_title);
                        TextView tv_text_value = helper.getView(R.id.tv_text_value);
                        tv_text_title.setText(item.getCustomer_item_name());
                        tv_text_value.setText(item.getCustomer_item_value());
                        // The value goes into both views so that whichever layout is shown has it.
                        tv_long_text.setText(item.getCustomer_item_value());

                        //customer_item_type 4：长文本
                        if ("4".equals(item.getCustomer_item_type())) {
                            tv_long_text.setVisibility(View.VISIBLE);
                        } else {
                            ll_text.setVisibility(View.VISIBLE);
                        }

                    }
                };
                recyclerView.setAdapter(mAdapter);

                mAdapter.setNewData(item.getItems());

            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Collapses or expands the customer info block, using the label text as the state, as
            // the group rows do.
            case R.id.tv_info_fold:
                if ("折叠".equals(tv_info_fold.getText().toString())) {
                    tv_info_fold.setText("展开");
                    ll_info.setVisibility(View.GONE);
                } else {
                    tv_info_fold.setText("折叠");
                    ll_info.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_cancle:
                // Without a record the customer editor opens; with one, startEdit opens the record
                // editor. Both use the same request code.
                if (TextUtils.isEmpty(recordId)) {
                    Intent intent = new Intent(this, CustomerEditActivity.class);
                    intent.putExtra("customer", customerBean);
                    startActivityForResult(intent, CustomerInformationActivityCode);
                } else {
                    startEdit();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled edit, leaves the data as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == CustomerInformationActivityCode) {
            isRefresh = true;
            // Reloads the customer and, through the chain, the record.
            getCustomerInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after an edit succeeded, so the caller can skip reloading
        // otherwise.
        if (isRefresh) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }
}
