/*
 * Shows image tiles whose items are anything Glide can load. An Integer item, such as a drawable
 * resource id, acts as the add tile and hides its delete button. Cover and delete taps both go to
 * the child-click listener.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.util.GlideUtil;

public class PostImageAdapter extends BaseViewAdapter<Object> {

    private Context context;

    public PostImageAdapter(Context context) {
        super(R.layout.item_post_image);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        Glide.with(context).load(item).apply(GlideUtil.getGlideOptionsSmall()).into(iv_cover);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        // Only the item's class decides the add tile here; strings or other objects always get a
        // delete button.
        if (item instanceof Integer) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
