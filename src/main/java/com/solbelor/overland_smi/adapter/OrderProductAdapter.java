/*
 * Binds each OrderProductSpec to an item_order_product row. Each text field goes through
 * StringUtils.null2Length0 and gets its label, and the cover loads through GlideUtil. iv_delete is
 * registered as a child click, so the adapter's child click listener gets the view and the row
 * position.
 */
package com.solbelor.overland_smi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.OrderProductSpec;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.StringUtils;

/**
 * The products picked for an order (ProductSpecActivity): name, spec, pieces and space. iv_delete
 * goes to the child click listener, which removes the row.
 */
public class OrderProductAdapter extends BaseViewAdapter<OrderProductSpec> {

    public OrderProductAdapter() {
        super(R.layout.item_order_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderProductSpec item) {
        helper.setText(R.id.tv_name, StringUtils.null2Length0(item.getProduct_name()));
        // The spec, count and remark texts each get a fixed label before the value.
        helper.setText(R.id.tv_spec, String.format("规格：%s", StringUtils.null2Length0(item.getSpec())));
        helper.setText(R.id.tv_num, String.format("数量：%s", StringUtils.null2Length0(item.getNum())));
        helper.setText(R.id.tv_remark, String.format("空间：%s", StringUtils.null2Length0(item.getRemark())));
        // The cover URL is built from the preview key with ApiManager.IMG_T.
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
        // Registered on each bind, because holders are reused for other rows.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
