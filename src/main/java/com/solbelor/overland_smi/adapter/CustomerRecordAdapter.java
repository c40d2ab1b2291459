package com.solbelor.overland_smi.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.CitySelectActivity;
import com.solbelor.overland_smi.bean.CustomerItem;
import com.solbelor.overland_smi.bean.PostRecordItem;
import com.solbelor.overland_smi.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 客户资料表单：one row per CustomerItem group, folding, with a nested list of its fields.
 * customer_item_type "4" is long text, "3" a city chosen in CitySelectActivity, anything else one
 * line of text. What is typed is written straight into the items, so getData() and getItemValue()
 * carry the entered values. A city tap records the group and child position; the activity writes
 * the returned city_name there in onActivityResult (request code CitySelectActivity.CODE_CITY).
 */
public class CustomerRecordAdapter extends BaseViewAdapter<CustomerItem> {

    private Activity activity;
    private int group_position;
    private int child_position;
    private final Set<CustomerItem> foldedGroups = Collections.newSetFromMap(new IdentityHashMap<CustomerItem, Boolean>());

    public CustomerRecordAdapter(Activity activity) {
        super(R.layout.item_record_group);
        this.activity = activity;
    }

    public int getGroup_position() {
        return group_position;
    }

    public int getChild_position() {
        return child_position;
    }

    /**
     * Every field of every group as {id, value}; a field never filled in goes with an empty value.
     */
    public List<PostRecordItem> getItemValue() {
        List<PostRecordItem> list = new ArrayList<>();
        for (CustomerItem customerItem : getData()) {
            for (CustomerItem.Item item : customerItem.getItems()) {
                list.add(new PostRecordItem(item.getId(), StringUtils.null2Length0(item.getCustomer_item_value())));
            }
        }
        return list;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CustomerItem item) {
        helper.setText(R.id.tv_group_name, item.getCustomer_item_group_name());
        final TextView tv_group_fold = helper.getView(R.id.tv_group_fold);
        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
        boolean folded = foldedGroups.contains(item);
        tv_group_fold.setText(folded ? "展开" : "折叠");
        recyclerView.setVisibility(folded ? View.GONE : View.VISIBLE);

        // The label is the state, as on the customer information page: "折叠" means shown.
        tv_group_fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("折叠".equals(tv_group_fold.getText().toString())) {
                    tv_group_fold.setText("展开");
                    recyclerView.setVisibility(View.GONE);
                    foldedGroups.add(item);
                } else {
                    tv_group_fold.setText("折叠");
                    recyclerView.setVisibility(View.VISIBLE);
                    foldedGroups.remove(item);
                }
            }
        });

        BaseViewAdapter<CustomerItem.Item> childAdapter = new BaseViewAdapter<CustomerItem.Item>(R.layout.item_record_child) {
            @Override
            protected void convert(final BaseViewHolder childHelper, final CustomerItem.Item child) {
                childHelper.setText(R.id.tv_item_name, child.getCustomer_item_name());
                EditText et_value = childHelper.getView(R.id.et_value);
                EditText et_long_value = childHelper.getView(R.id.et_long_value);
                TextView tv_city = childHelper.getView(R.id.tv_city);
                et_value.setVisibility(View.GONE);
                et_long_value.setVisibility(View.GONE);
                tv_city.setVisibility(View.GONE);

                if ("3".equals(child.getCustomer_item_type())) {
                    tv_city.setVisibility(View.VISIBLE);
                    tv_city.setText(StringUtils.null2Length0(child.getCustomer_item_value()));
                    tv_city.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            group_position = helper.getAdapterPosition();
                            child_position = childHelper.getAdapterPosition();
                            CitySelectActivity.newIntent(activity);
                        }
                    });
                } else if ("4".equals(child.getCustomer_item_type())) {
                    et_long_value.setVisibility(View.VISIBLE);
                    bindValue(et_long_value, child);
                } else {
                    et_value.setVisibility(View.VISIBLE);
                    bindValue(et_value, child);
                }
            }
        };
        recyclerView.setAdapter(childAdapter);
        childAdapter.setNewData(item.getItems());
    }

    /**
     * Shows the value and writes every edit back into the item. The watcher of an earlier bind is
     * kept in the view's tag and removed first, so a reused field only feeds its current item.
     */
    private void bindValue(EditText editText, final CustomerItem.Item child) {
        TextWatcher old = (TextWatcher) editText.getTag();
        if (old != null) {
            editText.removeTextChangedListener(old);
        }
        editText.setText(StringUtils.null2Length0(child.getCustomer_item_value()));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                child.setCustomer_item_value(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }
}
