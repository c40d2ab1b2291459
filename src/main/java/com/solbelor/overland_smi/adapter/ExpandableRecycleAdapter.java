/*
 * Binds one row per ProductTypeAttr with its name, an expand bar and a nested three-column grid of
 * its Sattr options. Both levels keep their state only in the beans' checked flags. The bar flips
 * the group's flag and re-shows the row at once. An option tap rewrites the options' flags and
 * redraws the grid, so whoever holds the list reads the choices straight back from it.
 */
package com.solbelor.overland_smi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.ProductTypeAttr;
import com.solbelor.overland_smi.util.ConvertUtils;

import java.util.List;

/**
 * Attribute groups of the filter windows. A tap on a group's bar folds it open or shut (the group's
 * checked flag); its options sit in a three-column grid, where a tap checks an option, clearing the
 * others of the group unless is_choice is "1". The flags live in the beans the window reads back.
 */
public class ExpandableRecycleAdapter extends BaseQuickAdapter<ProductTypeAttr, BaseViewHolder> {

    public ExpandableRecycleAdapter() {
        super(R.layout.item_case_attr_group);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductTypeAttr item) {
        helper.setText(R.id.name, item.getAttr_name());
        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Shown from the flag on every bind, since a recycled holder may still show another
        // group's state.
        showGroup(helper, item.isChecked());
        helper.getView(R.id.ll_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                showGroup(helper, item.isChecked());
            }
        });
        // A recycled holder already has its grid; adding the decoration again would stack a second
        // set of 15 dp gaps.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15.0F, mContext)));
        }
        // A fresh option adapter is made on each bind, so its click listener always works on the
        // options of the group just bound.
        final BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder> adapterSattr = new BaseQuickAdapter<ProductTypeAttr.Sattr, BaseViewHolder>(R.layout.item_case_attr_child, item.getSlist()) {
            @Override
            protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
                TextView name = helper.getView(R.id.name);
                name.setText(item.getAttr_name());
                name.setSelected(item.isChecked());
            }
        };
        adapterSattr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ProductTypeAttr.Sattr> list = adapterSattr.getData();
                ProductTypeAttr.Sattr sattr = list.get(position);
                // The new state is taken before clearing, so tapping the only checked option of a
                // single-choice group unchecks it, while tapping another option moves the check to
                // that one.
                boolean checked = !sattr.isChecked();
                // This is checked per tapped option: an option with is_choice "1" toggles alone,
                // while any other option clears every option of the group first.
                if (!"1".equals(sattr.getIs_choice())) {
                    for (ProductTypeAttr.Sattr other : list) {
                        other.setChecked(false);
                    }
                }
                sattr.setChecked(checked);
                adapterSattr.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapterSattr);
    }

    private void showGroup(BaseViewHolder helper, boolean open) {
        ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(open ? R.mipmap.fold_dark : R.mipmap.unfold_dark);
        helper.setGone(R.id.recyclerView, open);
        helper.setGone(R.id.line, open);
    }
}
