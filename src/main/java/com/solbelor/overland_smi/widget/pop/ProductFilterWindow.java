/*
 * Drop-down filter of product attributes in expandable groups, loaded from a JSON list cached
 * through SPUtils. setTypeData narrows the shown groups to one product type and clears every
 * check. The adapter's checked flags live on the shared bean objects, and dismiss reads them back
 * and passes the chosen ids to the subclass's onDefine. Because onDefine runs inside dismiss,
 * every close that goes through dismiss reports the current selection, not only the confirm
 * button.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.ExpandableRecycleAdapter;
import com.solbelor.overland_smi.bean.ProductTypeAttr;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductFilterWindow extends BasePop implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<ProductTypeAttr> attrBeanList = new ArrayList<>();
    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    private List<List<String>> selectId = new ArrayList<>();
    private ExpandableRecycleAdapter adapter_attr;
    private Context mContext;

    protected ProductFilterWindow(Context context) {
        super(context);
        mContext = context;
        View contentView = View.inflate(context, R.layout.window_product_filter, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        contentView.findViewById(R.id.reset).setOnClickListener(this);
        contentView.findViewById(R.id.determine).setOnClickListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        contentView.findViewById(R.id.layout_root).setOnClickListener(this);
        setContentView(contentView);
        // If nothing is cached, attrAll stays an empty list and the window shows no groups.
        String s = SPUtils.getInstance().getString(DownTag.PRODUCT_ATTR.name(), "");
        if (!TextUtils.isEmpty(s)) {
            attrAll = ConvertGson.fromJson(s, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
        }
        setTypeData("");
    }

    /**
     * Clears the flags on every group in attrAll, including groups not shown, because attrBeanList
     * holds the same objects.
     */
    private void resetData() {
        if (attrAll == null)
            return;
        for (ProductTypeAttr bean : attrAll) {
            bean.setChecked(false);
            for (ProductTypeAttr.Sattr sBean : bean.getSlist()) {
                sBean.setChecked(false);
            }
        }
    }

    public void setTypeData(String type_id_str) {
        resetData();
        this.attrBeanList.clear();
        // Substring match: a group is kept when its type_id_str contains the given text. An empty
        // argument keeps every group.
        if (!TextUtils.isEmpty(type_id_str)) {
            for (ProductTypeAttr attrBean : attrAll) {
                if (attrBean.getType_id_str().contains(type_id_str)) {
                    this.attrBeanList.add(attrBean);
                }
            }
        } else {
            this.attrBeanList.addAll(attrAll);
        }
        // A new adapter is attached on each call, so the list starts collapsed and shows the flags
        // just cleared.
        adapter_attr = new ExpandableRecycleAdapter();
        this.recyclerView.setAdapter(adapter_attr);
        adapter_attr.setNewData(this.attrBeanList);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Example: checked ids "5" and "9" in one group and "12" in another give selectId
        // [["5","9"],["12"]] and attr_id_str "5,9,12,", with a trailing comma. Groups with no
        // check are skipped, so with no checks at all the result is an empty list and "".
        selectId.clear();
        String attr_id_str = "";
        if (attrBeanList != null)
            for (ProductTypeAttr bean : attrBeanList) {
                List<String> list = new ArrayList<>();
                for (ProductTypeAttr.Sattr sBean : bean.getSlist()) {
                    if (sBean.isChecked()) {
                        list.add(sBean.getId());
                        attr_id_str += sBean.getId() + ",";
                    }
                }
                if (!list.isEmpty())
                    selectId.add(list);
            }
        onDefine(selectId, attr_id_str);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset reloads every group, unfiltered and unchecked, and keeps the window open.
            case R.id.reset:
                setTypeData("");
                break;
            case R.id.determine:
                dismiss();
                break;
        }

    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    /**
     * Receives one id list per group that has a check, plus the same ids as one comma-ended
     * string.
     */
    public abstract void onDefine(List<List<String>> queryListParam, String attr_id_str);
}
