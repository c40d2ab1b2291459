/*
 * Shows each topic as "#" plus its title; the delete button appears only while isPush() is false,
 * and its taps go to the child-click listener.
 */
package com.solbelor.overland_smi.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.TopicBean;

public class TopicAdapter extends BaseViewAdapter<TopicBean> {

    public TopicAdapter() {
        super(R.layout.item_witness_add_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        helper.setText(R.id.tv_topic, "#" + item.getTitle());
        helper.setGone(R.id.iv_delete,!item.isPush());
        helper.addOnClickListener(R.id.iv_delete);
    }
}
