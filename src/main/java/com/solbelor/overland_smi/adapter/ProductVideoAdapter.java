/*
 * Shows each product video as a cover thumbnail, loading the cover path through the full-size
 * IMG_F URL with the inherited mContext; the row has no click handling here.
 */
package com.solbelor.overland_smi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.ProductVideoBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;

public class ProductVideoAdapter extends BaseViewAdapter<ProductVideoBean.Video> {

    public ProductVideoAdapter() {
        super(R.layout.item_product_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductVideoBean.Video item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getCover_img_path(), ApiManager.IMG_F),iv_cover);
    }
}
