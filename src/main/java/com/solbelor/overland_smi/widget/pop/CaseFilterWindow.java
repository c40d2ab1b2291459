/*
 * Filter popup built from attribute groups that were saved as JSON in SPUtils under the CASE_ATTR
 * key and shown in an expandable list. Reset clears every checked flag on the groups and their
 * sub-options and redraws the list. Every dismiss, whether from the determine button or any other
 * call, collects the checked sub-option ids. It hands them to the abstract onDefine before the
 * popup closes, both grouped per attribute and joined into one string.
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

public abstract class CaseFilterWindow extends BasePop implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ExpandableRecycleAdapter adapter_attr;
    /**
     * dismiss and resetData read and clear the checked flags on these same objects that are handed
     * to the adapter.
     */
    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    /**
     * Rebuilt on each dismiss. It holds one inner list per attribute that has at least one checked
     * option, so its positions need not match attrAll's positions.
     */
    private List<List<String>> selectId = new ArrayList<>();

    protected CaseFilterWindow(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.window_cases_filter, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.determine).setOnClickListener(this);

        adapter_attr = new ExpandableRecycleAdapter();
        recyclerView.setAdapter(adapter_attr);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        setContentView(view);
        initData();
    }

    private void initData() {
        // With nothing stored, the empty default skips parsing, attrAll stays an empty list and
        // the adapter is given no data.
        String attrJson = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(attrJson)) {
            // The null checks in resetData and dismiss guard against this assignment leaving
            // attrAll null.
            attrAll = ConvertGson.fromJson(attrJson, new TypeToken<List<ProductTypeAttr>>() {}.getType());
            adapter_attr.setNewData(attrAll);
        }
    }

    /**
     * Clears both the group flag and every sub-option flag. Each group's getSlist() is iterated
     * directly, without a null check.
     */
    private void resetData() {
        if (attrAll == null) {
            return;
        }
        for (ProductTypeAttr bean : attrAll) {
            bean.setChecked(false);
            for (ProductTypeAttr.Sattr sBean : bean.getSlist()) {
                sBean.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                resetData();
                // A fresh adapter is attached and given the same cleared list, so the rows are
                // drawn again from the reset objects.
                adapter_attr = new ExpandableRecycleAdapter();
                recyclerView.setAdapter(adapter_attr);
                adapter_attr.setNewData(attrAll);
                break;
            case R.id.determine:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        selectId.clear();
        String strId = "";
        if (attrAll != null) {
            for (ProductTypeAttr bean : attrAll) {
                List<String> items = new ArrayList<>();
                for (ProductTypeAttr.Sattr sBean : bean.getSlist()) {
                    if (sBean.isChecked()) {
                        items.add(sBean.getId());
                        strId += sBean.getId() + ",";
                    }
                }
                if (!items.isEmpty()) {
                    selectId.add(items);
                }
            }
        }
        onDefine(selectId, strId);
        // The parent dismiss runs only after the selection has been delivered.
        super.dismiss();
    }

    public abstract void onDefine(List<List<String>> selectId, String strId);

    @Override
    protected boolean isTransparency() {
        return true;
    }

}
