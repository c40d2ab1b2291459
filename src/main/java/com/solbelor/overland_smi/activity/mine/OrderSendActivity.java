/*
 * Opens an order-entry form for one order type, optionally prefilled with a customer, loads that
 * type's form items from the server and submits the filled form as a new order. The static
 * newInstance methods store extras that initData reads back under the same keys, so a key renamed
 * on one side must be renamed on the other. initData fills the header from the intent and the
 * logged-in user, then calls getOrderItemV3, whose reply fills sendAdapter. sendOrder serialises
 * sendAdapter and productAdapter to JSON and hands the new order id back to the caller through
 * setResult.
 */
package com.solbelor.overland_smi.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ImageList;
import com.solbelor.overland_smi.bean.OrderID;
import com.solbelor.overland_smi.bean.OrderItem;
import com.solbelor.overland_smi.bean.OrderItem_SC;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderSendActivity extends OrderPostBaseActivity {

    /**
     * Short form carrying only the order type; the customer extras are never set, so initData
     * reads them as null.
     */
    public static void newInstance(Activity activity, String order_type_id, int requestCode) {
        Intent intent = new Intent(activity, OrderSendActivity.class);
        intent.putExtra("order_type_id", order_type_id);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void newInstance(Activity activity, String customer_id, String customer_name, String customer_tel, String adds, String order_type_id, int requestCode) {
        Intent intent = new Intent(activity, OrderSendActivity.class);
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("customer_name", customer_name);
        // The phone number travels under the key customer_tal, and initData reads that same key.
        intent.putExtra("customer_tal", customer_tel);
        intent.putExtra("customer_addr", adds);
        intent.putExtra("order_type_id", order_type_id);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void initData() {
        super.initData();

        customer_id = getIntent().getStringExtra("customer_id");
        customer_name = getIntent().getStringExtra("customer_name");
        customer_tal = getIntent().getStringExtra("customer_tal");
        customer_adds = getIntent().getStringExtra("customer_addr");
        type_id = getIntent().getStringExtra("order_type_id");

        // The date shown is today in yyyy-MM-dd form, and this text is what sendOrder submits as
        // the order date.
        tv_data.setText(TimeUtils.getNowTimeString("yyyy-MM-dd"));
        tv_realname.setText(loginBean.getRealname());
        owner_tel = loginBean.getTel();
        // null2Length0 is applied to the phone and customer fields so that a missing extra shows
        // as blank text.
        et_owner_tel.setText(StringUtils.null2Length0(owner_tel));
        et_customer_name.setText(StringUtils.null2Length0(customer_name));
        et_customer_tel.setText(StringUtils.null2Length0(customer_tal));
        et_customer_adds.setText(customer_adds);

        sendAdapter.setAdd(true);

        // Only an is_shop value equal to the string 1 keeps level_id and shows the shop name; any
        // other value, null included, clears level_id to an empty string before it is sent.
        if (!"1".equals(loginBean.getIs_shop())) {
            level_id = "";
            tv_level_name.setText("");
        } else {
            tv_level_name.setText(loginBean.getShop());
        }

        getOrderItemV3();
    }

    /**
     * 获取前端显示信息
     */
    protected void getOrderItemV3() {
        MineManager.getInstance().getOrderItemV3(type_id, new DialogCallback<BaseRespone<OrderItem_SC>>(getmActivity()) {

            @Override
            public void onSuccess(Response<BaseRespone<OrderItem_SC>> response) {
                List<OrderItem> itemList = response.body().data.getType_item_list();
                for (OrderItem orderItem : itemList) {
                    // Items of type 8 with a null or empty image list get one ImageList(1) entry
                    // so the adapter has something to show for them; items that already carry
                    // images are left as they are.
                    if (orderItem.getType() == 8 && (orderItem.getImageList() == null || orderItem.getImageList().isEmpty())) {
                        List<ImageList> list = new ArrayList<>();
                        list.add(new ImageList(1));
                        orderItem.setImageList(list);
                    }
                }
                sendAdapter.setNewData(itemList);
            }
        });
    }

    @Override
    public void sendOrder() {
        // The base sendOrder runs first, and the request then reads the current fields, both
        // amounts and both adapters' lists.
        super.sendOrder();
        MineManager.getInstance().addOrder(level_id, tv_data.getText().toString(),
                ConvertGson.toJson(sendAdapter.getData()), customer_id, owner_tel, customer_name, customer_tal,
                customer_adds, total_amount, gathering, type_id, et_remark.getText().toString().trim(),
                ConvertGson.toJson(productAdapter.getData()), new DialogCallback<BaseRespone<OrderID>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<OrderID>> response) {
                        showTipWindow("提交成功");
                        OrderID orderID = response.body().data;
                        Intent intent = new Intent();
                        // The caller receives the new order id together with the total amount; the
                        // empty message posted one second later is handled by the base class
                        // handler.
                        intent.putExtra("order_id", orderID.getOrder_id());
                        intent.putExtra("total_amount", total_amount);
                        setResult(RESULT_OK, intent);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                });

    }

}
