/*
 * Edits an existing customer passed in as the serialized "customer" extra. initData copies its
 * phone, name, realname and sex into the views and loads its item groups into
 * CustomerRecordAdapter. It then calls check, which asks the server whether the phone number
 * belongs to a known customer and may overwrite the name and sex fields with the server's values.
 * Save validates the phone and name lengths, maps the shown sex back to "1" or "2", and sends the
 * fields plus the adapter's item values through MineManager.editCustomer, returning RESULT_OK on
 * success. City results from a child screen are written into the adapter item at its stored group
 * and child position.
 */
package com.solbelor.overland_smi.activity.mine;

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
import com.solbelor.overland_smi.bean.CustomerBean;
import com.solbelor.overland_smi.bean.CustomerItem;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.NewCustomer;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditActivity extends BaseActivity implements View.OnClickListener {
    private CustomerBean customerBean;

    private TextView tv_realname;
    private TextView tv_customer_type;
    private TextView tv_sex;
    private EditText tv_customer_tel, mEdtCustomerName;
    private TextView tv_info_fold;

    private LinearLayoutCompat ll_info;

    private RecyclerView mRecyclerView;
    private CustomerRecordAdapter mAdapter;

    /**
     * Picker labels added in initData; the index chosen in the sex picker maps straight to an
     * entry of sexList.
     */
    private List<String> statusList = new ArrayList<>();
    private List<String> sexList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_customer_tel = findViewById(R.id.tv_customer_tel);
        mEdtCustomerName = findViewById(R.id.edt_customer_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CustomerRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        tv_realname = findViewById(R.id.tv_realname);
        tv_customer_type = findViewById(R.id.tv_customer_type);
        tv_sex = findViewById(R.id.tv_sex);
        ll_info = findViewById(R.id.ll_info);
        tv_info_fold = findViewById(R.id.tv_info_fold);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_info_fold.setOnClickListener(this);
        // The phone field is editable only when the logged-in user's permission list contains this
        // fixed GUID.
        if (getUserPermission("bd3c956a-0d56-41e0-9a60-6506d51921aa")) {
            tv_customer_tel.setEnabled(true);
        } else {
            tv_customer_tel.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without the extra, initData stops here, before the fields, the adapter data and the
        // picker lists are filled.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customer");
        if (customerBean == null) {
            return;
        }
        tv_customer_tel.setText(StringUtils.null2Length0(customerBean.getCustomer_tel()));
        mEdtCustomerName.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
        tv_realname.setText(StringUtils.null2Length0(customerBean.getRealname()));
        // Sex code "2" shows the second label; an empty value, null or any other code shows the
        // first.
        if (!TextUtils.isEmpty(customerBean.getCustomer_sex()) && customerBean.getCustomer_sex().equals("2")) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }
        mAdapter.setNewData(customerBean.getCustomer_item_group());
        // Runs after the fields are filled, because check reads the phone number back from
        // tv_customer_tel.
        check();
        statusList.add("新客户");
        statusList.add("已成交");
        statusList.add("无意向");

        sexList.add("男");
        sexList.add("女");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancle:
                edit();
                break;
            case R.id.tv_info_fold:
                // The button's own text holds the fold state. When it reads the folding label,
                // tapping hides ll_info and switches the text to the expanding label, and the
                // other branch reverses both.
                if ("折叠".equals(tv_info_fold.getText().toString())) {
                    tv_info_fold.setText("展开");
                    ll_info.setVisibility(View.GONE);
                } else {
                    tv_info_fold.setText("折叠");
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


    /**
     * Skipped when the phone field is empty; otherwise the server's answer is passed to
     * loadCheckData on success.
     */
    private void check() {
        if (TextUtils.isEmpty(tv_customer_tel.getText())) {
            return;
        }
        MineManager.getInstance().checkCustomer(
                tv_customer_tel.getText().toString(),
                new DialogCallback<BaseRespone<NewCustomer>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<NewCustomer>> response) {
                        BaseRespone baseRespone = response.body();
                        NewCustomer newCustomer = (NewCustomer) baseRespone.data;
                        loadCheckData(newCustomer);
                    }
                });
    }


    private void loadCheckData(NewCustomer newCustomer) {
        // An is_new value of "2" marks a known customer, so the type label is set and the name and
        // sex fields are overwritten from the server. Any other value, including empty, only sets
        // the new-customer label.
        if (!TextUtils.isEmpty(newCustomer.getIs_new()) && newCustomer.getIs_new().equals("2")) {
            tv_customer_type.setText("老客户");
            mEdtCustomerName.setText(StringUtils.null2Length0(newCustomer.getCustomer_name()));
            if (!TextUtils.isEmpty(newCustomer.getCustomer_sex()) && newCustomer.getCustomer_sex().equals("2")) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("男");
            }
        } else {
            tv_customer_type.setText("新客户");

        }
    }

    private void edit() {
        // The phone number must be exactly 11 characters. A 10-character entry, for example, fails
        // here with a toast and no request is sent.
        if (TextUtils.isEmpty(tv_customer_tel.getText()) || tv_customer_tel.getText().toString().length() != 11) {
            showToast("请输入正确号码");
            return;
        } else if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
            return;
        } else {
            String customer_sex;
            // Only the trimmed text "男" maps to "1"; any other text, including the second picker
            // label, maps to "2".
            if ("男".equals(tv_sex.getText().toString().trim())) {
                customer_sex = "1";
            } else {
                customer_sex = "2";
            }
            // Needs the customer extra from initData, since customerBean.getId() supplies the id
            // of the customer being saved.
            MineManager.getInstance().editCustomer(customerBean.getId(),
                    tv_customer_tel.getText().toString(),
                    mEdtCustomerName.getText().toString(),
                    customer_sex,
                    mAdapter.getItemValue(),
                    new DialogCallback<BaseRespone<EditCustomerRecordActivity.CustomerId>>(this) {
                        @Override
                        public void onSuccess(Response<BaseRespone<EditCustomerRecordActivity.CustomerId>> response) {
                            showToast("保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    /**
     * Request code matched in onActivityResult for city selection results.
     */
    public static final int CODE_CITY = 0x1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CITY && resultCode == RESULT_OK && data != null) {
            String city_name = data.getStringExtra("city_name");
            // The adapter records which group and child item started the pick. The returned
            // city_name is written into that child and the list is redrawn, and nothing is written
            // when the adapter has no items.
            if (mAdapter.getItemCount() > 0) {
                ((CustomerItem.Item) ((CustomerItem) mAdapter.getData().get(mAdapter.getGroup_position())).getItems()
                        .get(mAdapter.getChild_position())).setCustomer_item_value(city_name);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private OptionsPickerView sexOptions;

    /**
     * A new picker is built on each tap over sexList. The selected index, 0 or 1, is written back
     * as the sex text, which edit later maps to a code. The default selection is index 0 whatever
     * the current sex is.
     */
    private void showSexPick() {
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex.setText(sexList.get(options1));
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#FFC1A15E"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项文字颜色
                .setTextColorOut(Color.parseColor("#FF999999"))//设置没有被选中项文字的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 1, 1)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        sexOptions.setPicker(sexList, null, null);
        sexOptions.show();
    }

    /**
     * Returns true only when a login bean exists and one of its permissions has a guid equal to
     * the argument. A missing user, a null list or an empty list gives false.
     */
    protected boolean getUserPermission(String guid) {
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permissionList = userInfo.getPermission_list();
            if (permissionList == null || permissionList.isEmpty()) {
                return false;
            } else {
                for (LoginBean.Permission per : permissionList) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

}
