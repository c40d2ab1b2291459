/*
 * Shows attribute groups, each with a tappable header bar and a three-column grid of option chips.
 * A group's checked flag doubles as its expanded state: tapping the bar flips it and updates that
 * row's views in place. Tapping a chip toggles the chip's own checked flag. When the chip's
 * is_choice is not "1", every sibling is cleared first, so the group behaves as single choice. The
 * host calls setGroupShow to open or close all groups, isAllCheck before submitting, and
 * getCheckValue to collect the picked ids.
 */
package com.solbelor.overland_smi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.ProductTypeAttr;
import com.solbelor.overland_smi.util.ConvertUtils;

import java.util.List;

public class AddCaseAdapter extends BaseQuickAdapter<ProductTypeAttr, BaseViewHolder> {

    public AddCaseAdapter() {
        super(R.layout.item_case_attr_group);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductTypeAttr item) {
        helper.setText(R.id.name, item.getAttr_name());
        final ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Checked means expanded, so the fold icon marks an open group and the unfold icon marks a
        // closed one.
        iv_icon.setImageResource(item.isChecked() ? R.mipmap.fold_dark : R.mipmap.unfold_dark);
        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        // The divider under the header is hidden while the group is open and shown while it is
        // closed.
        helper.setGone(R.id.line, item.isChecked());
        LinearLayout ll_bar = helper.getView(R.id.ll_bar);
        // The new state is stored in the bean as well as applied to the views, so a later rebind
        // of this row shows the same open or closed state without a notify.
        ll_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                recyclerView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                iv_icon.setImageResource(item.isChecked() ? R.mipmap.fold_dark : R.mipmap.unfold_dark);
                helper.setGone(R.id.line, item.isChecked());
            }
        });
        // A fresh child adapter is built on every bind, so its click listener always works on the
        // slist of the item bound here.
        final BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder> adapterSattr = new BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder>(R.layout.item_case_attr_child) {
            @Override
            protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
                TextView name = helper.getView(R.id.name);
                name.setText(item.getAttr_name());
                name.setSelected(item.isChecked());
            }
        };
        recyclerView.setAdapter(adapterSattr);
        // Recycled holders already carry the spacing decoration
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15.0F, mContext)));
        }
        // Chip state lives only in the Sattr beans, which is why isAllCheck and getCheckValue can
        // read it straight from the data.
        adapterSattr.setNewData(item.getSlist());
        adapterSattr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ProductTypeAttr.Sattr> list = adapter.getData();
                // In single-choice mode a tap on an already checked chip clears it, then toggles
                // it back on, so it stays checked. With A checked, a tap on B clears A and B, then
                // B becomes checked.
                if (!"1".equals(list.get(position).getIs_choice())) {
                    requestSelect(list);
                }
                list.get(position).setChecked(!list.get(position).isChecked());
                // Every chip is rebound because clearing the siblings may have changed chips other
                // than the tapped one.
                adapterSattr.notifyDataSetChanged();
            }
        });

    }

    private void requestSelect(List<ProductTypeAttr.Sattr> list) {
        for (ProductTypeAttr.Sattr sattr : list) {
            sattr.setChecked(false);
        }
    }

    /**
     * Expands every group when isShow is true and collapses every group when it is false, then
     * rebinds all rows.
     */
    public void setGroupShow(boolean isShow) {
        List<ProductTypeAttr> list = getData();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(isShow);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * x counts groups with no checked option, so the result is true only when each group has at
     * least one. An empty group counts as unchecked, and an empty or null data list gives true.
     */
    public boolean isAllCheck() {
        int x = 0;
        List<ProductTypeAttr> list = getData();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                int y = 0;
                for (ProductTypeAttr.Sattr sattr : list.get(i).getSlist()) {
                    if (sattr.isChecked()) {
                        y++;
                    }
                }
                if (y == 0) {
                    x++;
                }
            }
        }
        return x == 0;
    }


    /**
     * Concatenates the ids of all checked options in group order, each followed by a comma: ids 3
     * and 7 give "3,7,". The result is an empty string when nothing is checked.
     */
    public String getCheckValue() {
        String value = "";
        List<ProductTypeAttr> list = getData();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                for (ProductTypeAttr.Sattr sattr : list.get(i).getSlist()) {
                    if (sattr.isChecked()) {
                        value = value + sattr.getId() + ",";
                    }
                }
            }
        }
        return value;
    }
}
