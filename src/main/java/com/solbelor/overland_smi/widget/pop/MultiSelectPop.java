/*
 * Popup listing OrderItem.Item rows that toggle their own select flag when tapped. setData marks
 * the rows whose sub_name appears in a comma-separated value and shows the list. OK closes the
 * popup and passes the selected sub_names, joined by commas in list order, to onSelectResult.
 * Cancel only dismisses, and any toggled flags stay on the list objects the caller passed in.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.bean.OrderItem;
import com.solbelor.overland_smi.util.ConvertUtils;

import java.util.List;

public class MultiSelectPop extends BasePop implements View.OnClickListener {

    private TextView tv_title, tv_cancel, tv_ok;
    private RecyclerView recyclerView;

    public MultiSelectPop(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.window_multi_select, null);
        setContentView(view);

        // Full width (-1) and 540dp tall, converted to pixels.
        setWidth(-1);
        setHeight(ConvertUtils.dp2px(540, mContext));

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        tv_ok = view.findViewById(R.id.tv_ok);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(26, mContext)));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem.Item item = mAdapter.getItem(position);
                // The flag lives on the item itself, and the full refresh redraws each row's
                // selected state from it.
                item.setSelect(!item.isSelect());

                mAdapter.notifyDataSetChanged();
            }
        });

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();

                // Joins the selected names: with a, b and c and only a and c selected, result is
                // "a,c"; with none selected it stays the empty string.
                String result = "";
                for (OrderItem.Item item : mAdapter.getData()) {
                    if (item.isSelect()) {
                        if (!TextUtils.isEmpty(result)) {
                            result += ",";
                        }

                        result += item.getSub_name();
                    }
                }

                onSelectResult(result);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

    BaseViewAdapter<OrderItem.Item> mAdapter = new BaseViewAdapter<OrderItem.Item>(R.layout.item_multi_select) {
        @Override
        protected void convert(BaseViewHolder helper, OrderItem.Item item) {
            TextView tv_name = helper.getView(R.id.tv_name);

            tv_name.setText(item.getSub_name());
            tv_name.setSelected(item.isSelect());
        }
    };

    public void setData(List<OrderItem.Item> list, String title, String value) {

        // Wrapping value in commas makes matches whole-entry: "a,bc" becomes ",a,bc,", so "bc"
        // matches but "b" does not. With a null or empty value, the existing flags are left as
        // they are.
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(value)) {
            value = "," + value + ",";
            for (OrderItem.Item item : list) {
                item.setSelect(value.contains("," + item.getSub_name() + ","));
            }
        }

        mAdapter.setNewData(list);
        tv_title.setText(title);
    }

    /**
     * Receives the joined result on OK; it has no body here, so the result is only used through an
     * override.
     */
    public void onSelectResult(String result) {

    }
}
