/*
 * Shows one customer's details and drives the actions on that customer. initData reads the
 * "customer_id" extra and calls getCustomerInfo. Its success callback fills the header views and
 * stores customerBean, and only then builds the two-tab pager, because the record fragment needs
 * the customer name. The bottom menu leads to editing, ordering after an order type is chosen, or
 * deletion. An edit that returns RESULT_OK triggers a refetch, and a delete sets isEdit so that
 * onBackPressed reports RESULT_OK to the caller. The phone icon opens a reusable alert that hands
 * the number to the system dialer.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.FragmentAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerBean;
import com.solbelor.overland_smi.bean.FragmentItem;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.OrderType;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.dialog.OrderTypeDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerDtlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the edit screen; onActivityResult refetches the customer only when a reply
     * under this code carries RESULT_OK.
     */
    public static final int REQUEST_CODE = 0x11;
    /**
     * Set only after a successful delete, so onBackPressed returns RESULT_OK and the calling
     * screen can refresh.
     */
    private boolean isEdit = false;

    private TextView mTvName;
    private TextView mTvSex;
    private ImageView mIvMenu;
    private ImageView mIvPhone;
    private TextView mTvTelephone;
    private ViewPager mVp; private SlidingTabLayout mTablayout; private RelativeLayout ll_bar;

    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;
    /**
     * Null until getCustomerInfo succeeds with data; the phone button, the order menu item and the
     * order-type dialog all read it.
     */
    private CustomerBean customerBean;
    private String customer_id;
    protected CommonDialogBuilder menuDialog;
    private CommonDialogBuilder builderDel;
    /**
     * Cache of order types whose is_past equals "2", filled on the first order request so later
     * requests skip the network call while it is non-empty.
     */
    private List<OrderType> orderTypeList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_dtl;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvName = findViewById(R.id.tv_name);
        mTvSex = findViewById(R.id.tv_sex);
        ll_bar = findViewById(R.id.ll_bar);
        mIvMenu = findViewById(R.id.iv_menu);
        mIvPhone = findViewById(R.id.iv_phone);
        mTvTelephone = findViewById(R.id.tv_telephone);
        mVp = findViewById(R.id.vp);
        mTablayout = findViewById(R.id.tablayout);
        ll_bar.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
    }

    /**
     * Runs inside the fetch success callback, so customerBean is non-null here. Each successful
     * refetch, for example after editing, builds a new fragment list and adapter and replaces the
     * pager's adapter.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("进店记录",
                CustomerRecordFragment.newInstance(customer_id, customerBean.getCustomer_name())));
        mFragments.add(new FragmentItem("报单记录", CustomerOrderFragment.newInstance(customer_id)));
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        mVp.setAdapter(mPagerAdapter);
        // The limit equals the fragment count, 2, so neither tab is torn down when swiping between
        // them.
        mVp.setOffscreenPageLimit(mFragments.size());
        mTablayout.setViewPager(mVp);
    }

    @Override
    public void initData() {
        super.initData();

        changeStatusBarTextColor(false);
        // May be null when the extra is missing; getCustomerInfo then returns at once and the
        // screen stays unfilled.
        customer_id = getIntent().getStringExtra("customer_id");
        getCustomerInfo();
    }

    private void getCustomerInfo() {
        if (customer_id == null) return;
        MineManager.getInstance().getCustomerInfo(customer_id,
                new DialogCallback<BaseRespone<CustomerBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<CustomerBean>> response) {
                        BaseRespone baseRespone = response.body();
                        // The raw BaseRespone type drops the generic parameter, so data is cast
                        // back to CustomerBean; a null body data ends the callback without
                        // touching the views.
                        customerBean = (CustomerBean) baseRespone.data;
                        if (customerBean == null) return;
                        // Stamps the requested id onto the bean, so the bean carries the same id
                        // that was used for the request.
                        customerBean.setId(customer_id);
                        mTvName.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
                        String sex = customerBean.getCustomer_sex();
                        // Sex code "2" shows one honorific; any other value, including null, shows
                        // the other.
                        mTvSex.setText("2".equals(sex) ? "女士" : "先生");
                        mTvTelephone.setText(String.format("电话：%s", customerBean.getCustomer_tel()));
                        initFragments();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                showMenuDialog();
                break;
            case R.id.iv_phone:
                // Ignored until the customer has loaded, since the number comes from customerBean.
                if (customerBean != null) {
                    showCallPhone(customerBean.getCustomer_tel());
                }
                break;
            case R.id.ll_bar:
                onBackPressed();
                break;
        }
    }

    protected void showMenuDialog() {
        // The menu dialog is created once, and its four click handlers are bound at that time;
        // later taps only call showDialog on the same instance.
        if (menuDialog == null) {
            menuDialog = new CommonDialogBuilder();
            menuDialog.createDialog(this, R.layout.dialog_client, 0.9f, 0.0f, Gravity.BOTTOM);
            menuDialog.setOnClick(R.id.tv_client, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                    Intent intent = new Intent(CustomerDtlActivity.this, CustomerInformationActivity.class);
                    intent.putExtra("customer_id", customer_id);
                    // Started for result under REQUEST_CODE, so a RESULT_OK reply from the edit
                    // screen refetches this customer.
                    intent.putExtra("is_new_customer", "2");
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });

            menuDialog.setOnClick(R.id.tv_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                    if (customerBean == null) {
                        return;
                    }

                    // An empty cache means the types were never loaded, or the load kept none. In
                    // that case the fetch runs and opens the dialog from its own callback.
                    if (orderTypeList.isEmpty()) {
                        getOrderTypeListV2();
                    } else {
                        showOrderTypeDialog();
                    }
                }
            });
            menuDialog.setOnClick(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                    showDelCustomer();
                }
            });

            menuDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                }
            });

        } else {
            menuDialog.showDialog();
        }
    }

    private void getOrderTypeListV2() {
        MineManager.getInstance().getOrderTypeListV2(
                new DialogCallback<BaseRespone<ListBean<OrderType>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<ListBean<OrderType>>> response) {
                        // Keeps only types whose is_past is "2", appending them to orderTypeList,
                        // the list showOrderTypeDialog reads.
                        List<OrderType> list = response.body().data.getList();
                        for (OrderType orderType : list) {
                            if ("2".equals(orderType.getIs_past())) {
                                orderTypeList.add(orderType);
                            }
                        }

                        showOrderTypeDialog();
                    }
                });
    }


    /**
     * Builds an OrderTypeDialog over the cached types. The chosen type's id, together with the
     * customer's id, name, phone and address, goes as extras to OrderSendActivity.
     */
    private void showOrderTypeDialog() {
        OrderTypeDialog orderTypeDialog = new OrderTypeDialog(this, orderTypeList);
        orderTypeDialog.setOrderTypeResult(new OrderTypeDialog.OrderTypeResult() {
            @Override
            public void onResult(OrderType orderType) {
                Intent intent = new Intent(getmActivity(), OrderSendActivity.class);
                intent.putExtra("customer_id", customer_id);
                // customerBean is non-null here because the menu handler returns early when it is
                // null.
                intent.putExtra("customer_name", customerBean.getCustomer_name());
                intent.putExtra("customer_tal", customerBean.getCustomer_tel());
                intent.putExtra("customer_addr", customerBean.getAdds());
                intent.putExtra("order_type_id", orderType.getId());
                startActivityForResult(intent, 4112);

            }
        });
    }

    private void showDelCustomer() {
        // The confirmation dialog is built once; its title, message, button colours and listeners
        // are set only on that first creation, and later calls just show it.
        if (builderDel == null) {
            builderDel = new CommonDialogBuilder();
            builderDel.createDialog(getmActivity(), R.layout.dialog_message, 0.0f, 0.0f, Gravity.CENTER);
            builderDel.setText(R.id.tv_title, "删除客户");
            builderDel.setText(R.id.tv_text, "删除后客户资料无法恢复，是否确认删除？");

            TextView tv_cancel = builderDel.getView(R.id.tv_cancel);
            TextView tv_ok = builderDel.getView(R.id.tv_ok);
            tv_ok.setText("删除");
            tv_ok.setTextColor(getResources().getColor(R.color.color_CF000F));
            tv_cancel.setTextColor(getResources().getColor(R.color.color_007AFF));
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builderDel.cancle();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builderDel.cancle();
                    // The dialog is dismissed before the delete request starts; cancel sends no
                    // request.
                    delCustomer();
                }
            });
        } else {
            builderDel.showDialog();
        }
    }

    private void delCustomer() {
        // On success it shows a toast and sets isEdit so the result is RESULT_OK, then leaves
        // through onBackPressed rather than finish.
        MineManager.getInstance().delCustomer(customer_id, new DialogCallback<BaseRespone>(this) {

            @Override
            public void onSuccess(Response<BaseRespone> response) {
                showToast("删除成功");
                isEdit = true;
                onBackPressed();
            }
        });
    }

    /**
     * Created lazily by showCallPhone and kept for the activity's lifetime; textView is the
     * alert's extra view that holds the number to dial.
     */
    AlertView mCallAlertView;
    TextView textView;

    private void showCallPhone(String phoneNum) {
        // Button index 1 is the call button; index 0 closes the alert without dialing.
        String[] mItems = {"取消", "呼叫"};
        if (mCallAlertView == null) {
            mCallAlertView = new AlertView(null, null, null, mItems, null, this,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        // dial the number currently shown, the alert view is reused
                        callPhone(textView.getText().toString());
                    }
                }
            });
            // The extra view is added once: 17sp centred text in a full-width row 48dp high,
            // converted to pixels by ConvertUtils.dp2px.
            textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.color_text1));
            textView.setTextSize(17);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ConvertUtils.dp2px(48, this));
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            mCallAlertView.addExtView(textView);
        }
        // Set on every call, outside the lazy block, so the reused alert always shows the number
        // passed in this time.
        textView.setText(phoneNum);
        mCallAlertView.show();
    }


    /**
     * ACTION_DIAL opens the dialer pre-filled with the tel: URI; the user still has to start the
     * call.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A result is set only after a delete; otherwise the caller receives whatever default
        // result the activity has.
        if (isEdit) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            getCustomerInfo();
        }
    }
}
