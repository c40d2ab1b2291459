package com.solbelor.overland_smi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ImageList;
import com.solbelor.overland_smi.bean.OrderID;
import com.solbelor.overland_smi.bean.OrderInfoBean;
import com.solbelor.overland_smi.bean.OrderItem;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报单详情：the order form filled from getOrderInfo, with its audit state and, when rejected, the
 * reason. Form items follow their is_edit flag (the adapter is out of add mode); an order not yet
 * passed can be changed and sent again with editOrder, which finishes with RESULT_OK so the
 * caller reloads its list.
 */
public class OrderInfoActivity extends OrderPostBaseActivity {

    private TextView tv_status, tv_reason;
    private String order_id;

    public static void newIntent(Activity activity, String order_id, int requestCode) {
        Intent intent = new Intent(activity, OrderInfoActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_status = findViewById(R.id.tv_status);
        tv_reason = findViewById(R.id.tv_reason);
    }

    @Override
    public void initData() {
        super.initData();
        order_id = getIntent().getStringExtra("order_id");
        // Out of add mode images are only dropped from the list, not deleted from storage, and
        // each item is editable only when its is_edit is "1".
        isAdd = false;
        sendAdapter.setAdd(false);
        getOrderInfo();
    }

    private void getOrderInfo() {
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseRespone<OrderInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<OrderInfoBean>> response) {
                OrderInfoBean bean = response.body().data;
                level_id = bean.getLevel_id();
                customer_id = bean.getCustomer_id();
                tv_data.setText(TimeUtils.date2StringData(TimeUtils.string2Date(bean.getCreatedate())));
                tv_level_name.setText(bean.getLevel_name());
                tv_realname.setText(bean.getRealname());
                et_owner_tel.setText(StringUtils.null2Length0(bean.getOwner_tel()));
                et_customer_name.setText(StringUtils.null2Length0(bean.getOrder_customer_name()));
                et_customer_tel.setText(StringUtils.null2Length0(bean.getOrder_customer_tel()));
                et_customer_adds.setText(StringUtils.null2Length0(bean.getOrder_customer_add()));
                et_total_amount.setText(StringUtils.null2Length0(bean.getTotal_amount()));
                et_gathering.setText(StringUtils.null2Length0(bean.getGathering()));
                et_remark.setText(StringUtils.null2Length0(bean.getRemark()));

                // is_count "1" passed, "2" pending, "3" rejected (with its reason).
                if ("1".equals(bean.getIs_count())) {
                    tv_status.setText("已通过");
                } else if ("2".equals(bean.getIs_count())) {
                    tv_status.setText("待审核");
                } else if ("3".equals(bean.getIs_count())) {
                    tv_status.setText("不通过");
                }
                tv_reason.setVisibility("3".equals(bean.getIs_count()) ? View.VISIBLE : View.GONE);
                tv_reason.setText(String.format("不通过原因：%s", StringUtils.null2Length0(bean.getReason())));
                // A passed order is final.
                tv_send.setVisibility("1".equals(bean.getIs_count()) ? View.GONE : View.VISIBLE);

                List<OrderItem> items = bean.getItems();
                for (OrderItem item : items) {
                    if (item.getType() == 8) {
                        item.setImageList(getImageList(item));
                    }
                    if ("1".equals(item.getIs_preposition())) {
                        item.setControl(isChosen(items, item));
                    }
                }
                sendAdapter.setNewData(items);
                productAdapter.setNewData(bean.getProduct_list());
            }
        });
    }

    /**
     * The tiles of a type 8 item from its comma-joined value, plus the add tile when the item is
     * editable and holds fewer than 9 images.
     */
    private List<ImageList> getImageList(OrderItem item) {
        List<ImageList> images = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getItem_value())) {
            for (String path : item.getItem_value().split(",")) {
                images.add(new ImageList(2, path));
            }
        }
        if ("1".equals(item.getIs_edit()) && images.size() < 9) {
            images.add(new ImageList(1));
        }
        return images;
    }

    /**
     * Whether the stored choice of the item's parent (pa_item_id) is the option that shows it,
     * the same rule the choice dialog applies when the choice is made.
     */
    private boolean isChosen(List<OrderItem> items, OrderItem item) {
        for (OrderItem parent : items) {
            if (parent.getItem_id().equals(item.getPa_item_id()) && parent.getSub_list() != null) {
                for (OrderItem.Item sub : parent.getSub_list()) {
                    if (sub.getSub_name().equals(parent.getItem_value())) {
                        return item.getItem_id().equals(sub.getPreposition_order_item_id());
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void sendOrder() {
        super.sendOrder();
        MineManager.getInstance().editOrder(order_id, level_id, tv_data.getText().toString(),
                ConvertGson.toJson(sendAdapter.getData()), customer_id, owner_tel, customer_name, customer_tal,
                customer_adds, total_amount, gathering, et_remark.getText().toString().trim(),
                ConvertGson.toJson(productAdapter.getData()), new DialogCallback<BaseRespone<OrderID>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<OrderID>> response) {
                        showTipWindow("修改成功");
                        setResult(RESULT_OK);
                        // Closes after a second, as the send screen does.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                });
    }
}
