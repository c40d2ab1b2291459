/*
 * List picker for OrderType values, shown at the bottom of the screen across the full width. The
 * constructor creates and shows the dialog, then attaches an adapter that displays each item's
 * type name in a RecyclerView. The cancel button only closes the dialog. Tapping an item closes
 * the dialog and then passes that item to the OrderTypeResult callback, which is read at tap time
 * and may be set after construction.
 */
package com.solbelor.overland_smi.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.bean.OrderType;

import java.util.List;

/**
 * 订单类型 弹窗选择
 */
public class OrderTypeDialog {
    private CommonDialogBuilder dialogBuilder;
    private Activity activity;
    private RecyclerView recyclerView;
    private TextView tv_cancel;
    private OrderTypeResult orderTypeResult;
    /**
     * Created during field initialization, which runs before the constructor body, so the adapter
     * exists when it is attached below.
     */
    private BaseViewAdapter<OrderType> mAdapter = new BaseViewAdapter<OrderType>(R.layout.item_dialog_order_type) {
        @Override
        protected void convert(BaseViewHolder helper, OrderType item) {
            helper.setText(R.id.tv_text, item.getType_name());
        }
    };

    public OrderTypeDialog(Activity context, List<OrderType> orderTypeList) {
        this.activity = context;
        dialogBuilder = new CommonDialogBuilder();
        // Width 1f is the full display width, and height 0 leaves the height to the layout.
        dialogBuilder.createDialog(activity, R.layout.dialog_order_type, 1f, 0f, Gravity.BOTTOM);
        // These lookups must come after createDialog, because getView returns null until the
        // content view is stored.
        recyclerView = dialogBuilder.getView(R.id.recyclerView);
        tv_cancel = dialogBuilder.getView(R.id.tv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.cancle();
            }
        });

        mAdapter.setNewData(orderTypeList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialogBuilder.cancle();
                if (orderTypeResult != null) {
                    // position is the tapped row, so getItem returns the OrderType at that index
                    // of the list given to setNewData.
                    orderTypeResult.onResult(mAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * 设置类型回调
     */
    public void setOrderTypeResult(OrderTypeResult orderTypeResult) {
        this.orderTypeResult = orderTypeResult;
    }

    /**
     * 类型回调接口
     */
    public interface OrderTypeResult {
        void onResult(OrderType orderType);
    }
}
