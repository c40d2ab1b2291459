/*
 * Drives one form that either creates a customer or edits an existing one, and then saves that
 * customer's visit record. Which path it takes depends on whether customerBean is null. initData
 * sets the starting mode from the intent extras. Each time the phone field loses focus, check()
 * asks the server whether the number belongs to a known customer, which can create or clear
 * customerBean and so switch the mode. Saving first calls add() or editCustomer(); only after that
 * request succeeds does editCustomerRecord() post the record items and head count, store the
 * results in the RecordManager singleton and finish with RESULT_OK.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solbelor.overland_smi.bean.CustomerRecordBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.NewCustomer;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class EditCustomerRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvCancle;
    private RecyclerView mRecyclerView;
    private CustomerRecordAdapter mAdapter;
    private EditText mEdtCustomerName;
    private EditText mEdtNum;
    private EditText mEdtCustomerTel;//客户电话
    /**
     * This field also acts as the mode flag: null sends the save button to add(), non-null sends
     * it to editCustomer(), and loadCheckData can set or clear it at any time.
     */
    private CustomerBean customerBean;//如果是编辑的话
    /**
     * Record passed in by the caller; editCustomerRecord creates one when it is absent and fills
     * it with the saved groups and head count.
     */
    private CustomerRecordBean customerRecordBean;//上个界面传来的
    private RecordManager recordManager;
    /**
     * Read from the "record_d" extra and sent unchanged as the record id in editCustomerRecord.
     */
    private String recordId;
    private TextView tv_realname;//酒代
    private List<String> statusList = new ArrayList<>();
    /**
     * Backing list for the sex picker, filled in initData: index 0 is "男" (male) and index 1 is
     * "女" (female).
     */
    private List<String> sexList = new ArrayList<>();
    private TextView tv_customer_type;
    private TextView tv_sex;
    private OptionsPickerView sexOptions;
    private TextView tv_info_fold;//客户信息是否折叠
    private LinearLayoutCompat ll_info;
   /**
    * Request code that onActivityResult matches to accept a city-selection result.
    */
   public static final int CODE_CITY=0x1001;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_customer;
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
        mEdtNum = findViewById(R.id.edt_num);
        // Losing focus on the phone field triggers a server lookup, so entering a known number
        // switches the form to that existing customer before saving.
        mEdtCustomerTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    check();
                }
            }
        });
        tv_realname = findViewById(R.id.tv_realname);
        tv_customer_type = findViewById(R.id.tv_customer_type);
        tv_sex = findViewById(R.id.tv_sex);
        ll_info = findViewById(R.id.ll_info);
        tv_info_fold = findViewById(R.id.tv_info_fold);
        mIvBack = findViewById(R.id.iv_back);
        mTvCancle = findViewById(R.id.tv_cancle);
        mIvBack.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_info_fold.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        recordManager = RecordManager.getInstance();
        // If customerBean is null after this read, the form is in add mode; the branch below
        // either sets new-customer defaults or fills the form from the passed customer.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customer");
        customerRecordBean = (CustomerRecordBean) getIntent().getSerializableExtra("customer_record");
        recordId = getIntent().getStringExtra("record_d");
        if (customerBean == null) {
            // Add mode: the head count comes from the RecordManager, the agent name from the
            // logged-in user, sex defaults to male, and the editable record items are fetched from
            // the server.
            mEdtNum.setText(RecordManager.getInstance().getNum() + "");
            tv_realname.setText(StringUtils.null2Length0(LoginManager.getInstance().getLoginBean().getRealname()));
            tv_sex.setText("男");//默认是男
            getRecordItem();
        } else {
            // Edit mode: the phone field stays editable only when setEnable finds the edit
            // permission.
            setEnable();
            mEdtCustomerTel.setText(StringUtils.null2Length0(customerBean.getCustomer_tel()));
            mEdtCustomerName.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
            tv_realname.setText(StringUtils.null2Length0(customerBean.getRealname()));
            if (customerRecordBean != null) {
                mAdapter.setNewData(customerRecordBean.getCustomer_item_group());
                mEdtNum.setText(StringUtils.null2Length0(customerRecordBean.getNum()));
            }
            // Sex code "2" shows female; any other value, including null or empty, shows male.
            if (!TextUtils.isEmpty(customerBean.getCustomer_sex()) && customerBean.getCustomer_sex().equals("2")) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("男");
            }
            // Re-runs the lookup so the customer-type label reflects the server's old or new
            // status for this number.
            check();
        }
        statusList.add("新客户");
        statusList.add("已成交");
        statusList.add("无意向");
        sexList.add("男");
        sexList.add("女");
    }

    /**
     * 编辑本条记录 接口
     */
    private void editCustomerRecord() {
        String isNewValue;
        String isNew;
        // Only the exact label "老客户" (old customer) sends "2"; "新客户" or a label that was never set
        // sends "1".
        if ("老客户".equals(tv_customer_type.getText().toString())) {
            isNew = "2";
        } else {
            isNew = "1";
        }
        // An empty head count aborts without sending anything; add() and editCustomer() run the
        // same check before reaching this method.
        if (TextUtils.isEmpty(mEdtNum.getText())) {
            showToast("请填写人数");
            return;
        }
        isNewValue = isNew;
        // Reads customerBean.getId(), so customerBean must be non-null here; both callers make
        // sure it is set before they call this method.
        MineManager.getInstance().editCustomerRecord(recordId, mEdtNum.getText().toString(), customerBean.getId(),
                isNew, mAdapter.getItemValue(), new DialogCallback<BaseRespone>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone> response) {
                        showToast("保存成功");
                        // On success the adapter's item groups and the head count are copied into
                        // the record bean, then stored in the RecordManager together with the
                        // flattened item values and the new-customer flag, before RESULT_OK is
                        // set.
                        if (customerRecordBean == null) {
                            customerRecordBean = new CustomerRecordBean();
                        }
                        customerRecordBean.setCustomer_item_group(mAdapter.getData());
                        customerRecordBean.setNum(mEdtNum.getText().toString());
                        recordManager.setCustomerRecordBean(customerRecordBean);
                        recordManager.setValueList(mAdapter.getItemValue());
                        recordManager.setIs_new_customer(isNewValue);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 添加客户 接口
     */
    private void add() {
        String customer_sex;
        // The phone number must be exactly 11 characters, so a 10- or 12-character entry is
        // rejected; the characters themselves are not checked for digits.
        if (TextUtils.isEmpty(mEdtCustomerTel.getText()) || mEdtCustomerTel.getText().toString().length() != 11) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
        } else if (TextUtils.isEmpty(mEdtNum.getText())) {
            showToast("请填写人数");
            return;
        } else {
            // Sex is sent as "1" for "男" and "2" for any other label text.
            if ("男".equals(tv_sex.getText().toString())) {
                customer_sex = "1";
            } else {
                customer_sex = "2";
            }
            String sexValue = customer_sex;
            MineManager.getInstance().addCustomer(mEdtCustomerTel.getText().toString(),
                    mEdtCustomerName.getText().toString(), customer_sex, "", mAdapter.getItemValue(), new DialogCallback<BaseRespone<CustomerId>>(this) {

                        @Override
                        public void onSuccess(Response<BaseRespone<CustomerId>> response) {
                            // The response carries the new customer's id. customerBean is created
                            // or reused, filled from the form plus that id, and published to the
                            // RecordManager before the record is saved against it.
                            BaseRespone respone = response.body();
                            CustomerId customerId = (CustomerId) respone.data;
                            if (customerBean == null) {
                                customerBean = new CustomerBean();
                            }
                            customerBean.setCustomer_name(mEdtCustomerName.getText().toString());
                            customerBean.setCustomer_tel(mEdtCustomerTel.getText().toString());

                            customerBean.setCustomer_sex(sexValue);
                            customerBean.setId(customerId.getCustomer_id());
                            customerBean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                            recordManager.setCustomerBean(customerBean);

                            editCustomerRecord();
                        }
                    });
        }
    }

    /**
     * 编辑客户 接口
     */
    private void editCustomer() {
        String customer_sex;
        if (TextUtils.isEmpty(mEdtCustomerTel.getText()) || mEdtCustomerTel.getText().toString().length() != 11) {
            showToast("请输入正确号码");
        } else if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
        } else if (TextUtils.isEmpty(mEdtNum.getText())) {
            showToast("请填写人数");
            return;
        } else {
            // Unlike add(), the sex label is trimmed before it is compared.
            if ("男".equals(tv_sex.getText().toString().trim())) {
                customer_sex = "1";
            } else {
                customer_sex = "2";
            }
            String sexValue = customer_sex;
            // Sends the existing customer's id. The response body is not read; the local bean is
            // updated from the form fields instead.
            MineManager.getInstance().editCustomer(customerBean.getId(), mEdtCustomerTel.getText().toString(),
                    mEdtCustomerName.getText().toString(), customer_sex, mAdapter.getItemValue(), new DialogCallback<BaseRespone<CustomerId>>(this) {

                        @Override
                        public void onSuccess(Response<BaseRespone<CustomerId>> response) {

                            customerBean.setCustomer_name(mEdtCustomerName.getText().toString());
                            customerBean.setCustomer_tel(mEdtCustomerTel.getText().toString());

                            customerBean.setCustomer_sex(sexValue);
                            customerBean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                            recordManager.setCustomerBean(customerBean);
                            editCustomerRecord();
                        }
                    });
        }
    }

    /**
     * 获取客户类型 查询客户
     */
    private void check() {
        // A blank phone number skips the lookup and leaves both the type label and customerBean
        // unchanged.
        if (TextUtils.isEmpty(mEdtCustomerTel.getText())) {
            return;
        }
        MineManager.getInstance().checkCustomer(mEdtCustomerTel.getText().toString(),
                new DialogCallback<BaseRespone<NewCustomer>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<NewCustomer>> response) {
                        BaseRespone respone = response.body();
                        NewCustomer newCustomer = (NewCustomer) respone.data;
                        loadCheckData(newCustomer);

                    }
                }
        );
    }

    private void loadCheckData(NewCustomer newCustomer) {
        // An is_new value of "2" marks a known customer. Its name and sex are copied into the form
        // and customerBean is filled with the server's id, so the next save calls editCustomer
        // instead of add.
        if (!TextUtils.isEmpty(newCustomer.getIs_new()) && newCustomer.getIs_new().equals("2")) {
            tv_customer_type.setText("老客户");
            mEdtCustomerName.setText(StringUtils.null2Length0(newCustomer.getCustomer_name()));
            if (!TextUtils.isEmpty(newCustomer.getCustomer_sex()) && newCustomer.getCustomer_sex().equals("2")) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("男");
            }
            if (customerBean == null) {
                customerBean = new CustomerBean();
            }
            customerBean.setCustomer_name(newCustomer.getCustomer_name());
            customerBean.setCustomer_tel(mEdtCustomerTel.getText().toString());
            customerBean.setCustomer_sex(newCustomer.getCustomer_sex());
            customerBean.setId(newCustomer.getCustomer_id());
            recordManager.setCustomerBean(customerBean);
        } else {
            // Any other value, including null, shows "new customer". customerBean is cleared only
            // when the activity was opened without a "customer" extra. This way an add-mode form
            // that matched an earlier number goes back to the add path, while edit mode keeps its
            // customer.
            tv_customer_type.setText("新客户");
            if (getIntent().getSerializableExtra("customer") == null) {
                customerBean = null;
            }
        }

    }

    private void showSexPick() {
        // A new picker is built on every tap; the index chosen in the single column is looked up
        // in sexList and written to the label.
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex.setText(sexList.get(options1));
            }

        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#FFC1A15E"))
                .setCancelColor(Color.parseColor("#FF999999"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setTextColorOut(Color.parseColor("#FF999999"))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)
                .setSelectOptions(0, 1, 1)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();

        // Only the first column is supplied, so options1 is always 0 or 1.
        sexOptions.setPicker(sexList, null, null);
        sexOptions.show();
    }

    public void getRecordItem() {
        // The adapter data is replaced only when the list is non-empty; a null or empty list
        // leaves the adapter showing what it already had.
        MineManager.getInstance().getCustomerItem(new DialogCallback<BaseRespone<ListBean<CustomerItem>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CustomerItem>>> response) {
                BaseRespone respone = response.body();
                ListBean<CustomerItem> recordItemBeanListBean = (ListBean<CustomerItem>) respone.data;
                if (recordItemBeanListBean.getList() != null && recordItemBeanListBean.getList().size() > 0) {
                    mAdapter.setNewData(recordItemBeanListBean.getList());
                }
            }
        });
    }

    /**
     * Enables the phone field only when getUserPermission finds the edit-customer code in the
     * logged-in user's permission list.
     */
    public void setEnable() {
        //bd3c956a-0d56-41e0-9a60-6506d51921aa 这个是编辑客户的权限码
        if (getUserPermission("bd3c956a-0d56-41e0-9a60-6506d51921aa")) {
            //编辑输入框手机号可以编辑
            mEdtCustomerTel.setEnabled(true);
        } else {
            mEdtCustomerTel.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancle: //保存操作

                // Without a network connection a toast is shown and no request is sent.
                if (!SystemUtil.isNetworkConnected(this)) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                // The mode is read when the button is tapped, so a phone lookup done after the
                // screen opened decides whether this creates or edits the customer.
                if (customerBean == null) {//如果是添加的话
                    add();
                } else {
                    editCustomer();
                }
                break;
            case R.id.tv_sex://选择性别
                showSexPick();
                break;
            case R.id.tv_info_fold://折叠详情
                // Toggles on the label text: "折叠" (fold) hides the info block and changes the
                // label to "展开" (expand); any other text shows the block again.
                if ("折叠".equals(tv_info_fold.getText().toString())) {
                    tv_info_fold.setText("展开");
                    ll_info.setVisibility(View.GONE);

                } else {
                    tv_info_fold.setText("折叠");
                    ll_info.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; a cancelled pick or missing data leaves the items unchanged.
        if (requestCode == CODE_CITY && resultCode == RESULT_OK && null != data) {
            //城市数据回调 写入当前选中的位置
            String city_name = data.getStringExtra("city_name");
            // The adapter's stored group and child positions choose which item receives the city
            // name; when the adapter has no items, nothing is written.
            if (mAdapter.getItemCount() > 0) {
                //getGroup_position child_position 根据这两个值去更新
                CustomerItem customerItem = mAdapter.getData().get(mAdapter.getGroup_position());
                CustomerItem.Item item = customerItem.getItems().get(mAdapter.getChild_position());
                //更新数据
                item.setCustomer_item_value(city_name);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 获取用户权限方法
     */
    protected boolean getUserPermission(String guid) {
        // Scans the logged-in user's permission list in order. Returns false when there is no
        // login bean, when the list is null or empty, or when no entry's guid equals the argument.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        boolean permission = false;
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        permission = true;
                        break;
                    }
                }
            }
        }
        return permission;
    }


    /**
     * Response payload for addCustomer and editCustomer, holding only the customer id that add()
     * reads back.
     */
    class CustomerId {
        private String customer_id;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }
    }
}
