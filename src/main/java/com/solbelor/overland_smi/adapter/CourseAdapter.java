/*
 * Binds course cards with a cover loaded through GlideUtil from ApiManager.createImgURL, a title,
 * a read count after a fixed label, and like and share counts. The like count view is marked
 * selected when is_like is "1", so its selected state shows the like. Like and share are
 * registered as child clicks for the host to handle.
 */
package com.solbelor.overland_smi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.CourseBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;

public class CourseAdapter extends BaseViewAdapter<CourseBean> {

    public CourseAdapter() {
        super(R.layout.item_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview()), imageView);
        helper.setText(R.id.iv_title, item.getTitle());
        helper.setText(R.id.tv_click_num, "阅读量 " + item.getClick_num());

        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        tv_like_count.setText(item.getLike_count());
        // Only the exact string "1" marks the course as liked; null or any other value leaves the
        // view unselected.
        tv_like_count.setSelected("1".equals(item.getIs_like()));

        helper.setText(R.id.tv_share_count, item.getShare_count());

        // Registering these views routes their taps to the adapter's child-click listener instead
        // of the row's item-click listener.
        helper.addOnClickListener(R.id.tv_like_count);
        helper.addOnClickListener(R.id.tv_share_count);

    }

}
