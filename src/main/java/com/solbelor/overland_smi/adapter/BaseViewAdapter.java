/*
 * Abstract base that fixes BaseQuickAdapter's holder type to BaseViewHolder, so subclasses supply
 * only an item type, a layout and convert.
 */
package com.solbelor.overland_smi.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseViewAdapter(@LayoutRes int layoutResId)
    {
        super(layoutResId);
    }

    public BaseViewAdapter(@LayoutRes int layoutResId, List<T> data)
    {
        super(layoutResId, data);
    }

}
