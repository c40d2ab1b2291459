/*
 * A form for adding a customer with phone, name, sex, and a list of extra fields fetched from the
 * server and shown by CustomerRecordAdapter. The tv_cancle button submits: the phone must be 11
 * characters and the name 1 to 16, and the sex label is mapped to "1" or "2". It sends these with
 * the adapter's collected values; a success callback shows a message, sets RESULT_OK and finishes.
 * A city chosen on another screen comes back through onActivityResult and is written into the
 * adapter item at the positions it reports.
 */
package com.solbelor.overland_smi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.CustomerRecordAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerItem;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddActivity extends BaseActivity implements View.OnClickListener {
    private CustomerRecordAdapter mAdapter;
    private EditText mEdtCustomerName;
    private EditText mEdtCustomerTel;
    private RecyclerView mRecyclerView;
    private TextView tv_realname;
    private TextView tv_sex;
    private LinearLayoutCompat ll_info;
    private TextView tv_info_fold;

    private OptionsPickerView statusOptions;
    private OptionsPickerView sexOptions;
    private List<String> statusList = new ArrayList<>();
    private List<String> sexList = new ArrayList<>();
    /**
     * A city is applied only when this code, RESULT_OK and non-null data all match.
     */
    public static final int CODE_CITY = 4097;

    public static void newIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CustomerAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_add;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEdtCustomerTel = findViewById(R.id.edt_customer_tel);
        mEdtCustomerName = findViewById(R.id.edt_customer_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CustomerRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        tv_realname = findViewById(R.id.tv_realname);
        tv_sex = findViewById(R.id.tv_sex);
        ll_info = findViewById(R.id.ll_info);
        tv_info_fold = findViewById(R.id.tv_info_fold);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_info_fold.setOnClickListener(this);
        // Shows the logged-in user's real name as read-only information on the form.
        tv_realname.setText(StringUtils.null2Length0(LoginManager.getInstance().getLoginBean().getRealname()));
        // Matches sexList's first entry, which maps to "1" on submit unless the picker changes it.
        tv_sex.setText("男");
        statusList.add("新客户");
        statusList.add("已成交");
        statusList.add("无意向");
        sexList.add("男");
        sexList.add("女");
        // The extra fields are requested as soon as the views exist, so the list fills in once the
        // server answers.
        getRecordItem();
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancle:
                // The tv_cancle view acts as the submit button on this screen.
                addCustomer();
                break;
            case R.id.tv_info_fold:
                // The toggle keys on the label text: "折叠" hides ll_info and shows "展开", and any
                // other label shows it again, so the layout's initial label decides the first
                // state.
                if ("折叠".equals(tv_info_fold.getText().toString())){
                    tv_info_fold.setText( "展开");
                    ll_info.setVisibility(View.GONE);
                }else{
                    tv_info_fold.setText( "折叠");
                    ll_info.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_sex:
                showSexPick();
                break;
            default:
                break;
        }
    }

    public void getRecordItem() {
        MineManager.getInstance().getCustomerItem(new DialogCallback<BaseRespone<ListBean<CustomerItem>>>(this) {


            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<CustomerItem>> baseRespone = (BaseRespone<ListBean<CustomerItem>>) response.body();
                ListBean<CustomerItem> recordItemBeanListBean = baseRespone.data;
                // A null or empty list leaves the adapter's current content untouched.
                if (recordItemBeanListBean.getList() != null && recordItemBeanListBean.getList().size() > 0) {
                    mAdapter.setNewData(recordItemBeanListBean.getList());

                }
            }

        });
    }


    private void addCustomer() {
        // Only the length is checked, so "1380013800" (10 characters) is rejected while any 11
        // characters pass; a name of exactly 16 characters is accepted and 17 is rejected.
        if (TextUtils.isEmpty(mEdtCustomerTel.getText()) || mEdtCustomerTel.getText().toString().length() != 11) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
        }  else {
            String customer_sex="";

            // Any label other than "男" becomes "2".
            if ("男".equals(tv_sex.getText().toString())){
                customer_sex="1";
            }else{
                customer_sex="2";
            }
            MineManager.getInstance().addCustomer(mEdtCustomerTel.getText().toString(), mEdtCustomerName.getText().toString(), customer_sex, "", mAdapter.getItemValue(), new DialogCallback<BaseRespone>(CustomerAddActivity.this) {
                @Override
                public void onSuccess(Response response) {
                    BaseRespone baseRespone = (BaseRespone) response.body();
                    // The toast depends on the message text, but any response that reaches
                    // onSuccess still sets RESULT_OK and closes the screen.
                    if (baseRespone.msg != null && baseRespone.msg.contains("请求成功")) {
                        showToast("添加成功");
                    } else {
                        showToast(StringUtils.null2Length0(baseRespone.msg));
                    }
                    setResult(RESULT_OK);
                    finish();
                }

            });
        }
    }

    /**
     * Maps a status label to its code: "已跟进" gives "6", "急需跟进" gives "5", and an unlisted label
     * keeps the default "1".
     */
    private String getStatus(String str_status) {
        String status = "1";
        switch (str_status) {
            case "新客户":
                status = "1";
                break;
            case "已跟进":
                status = "6";
                break;
            case "已成交":
                status = "2";
                break;
            case "无意向":
                status = "3";
                break;
            case "提醒跟进":
                status = "4";
                break;
            case "急需跟进":
                status = "5";
                break;
        }
        return status;
    }

    private void showSexPick() {
        // The picker is rebuilt on each tap and writes the chosen label into tv_sex;
        // setSelectOptions(0, 1, 1) preselects index 0, "男", whatever tv_sex currently shows.
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex.setText(sexList.get(options1));
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#FFC1A15E"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setTextColorOut(Color.parseColor("#FF999999"))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 1, 1)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部区域不消失
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        // Only the first wheel is used; the second and third receive null.
        sexOptions.setPicker(sexList, null, null);
        sexOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CITY && resultCode == RESULT_OK && data != null) {
            String city_name = data.getStringExtra("city_name");
            // The guard skips the write when no fields have loaded; otherwise the value goes into
            // the child item at the adapter's reported group and child positions, and the whole
            // list is redrawn.
            if (mAdapter.getItemCount() > 0) {
                mAdapter.getData().get(mAdapter.getGroup_position()).getItems().get(mAdapter.getChild_position()).setCustomer_item_value(city_name);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
