/*
 * Popup listing case products, each row showing a preview image, model number and product name.
 * The preview is read from a local file under Constants.SDCARD_HIDE_PATH when that file exists;
 * otherwise it comes from a URL built by ApiManager. Tapping a row opens ProductDetailActivity
 * with the product id and closes the popup, and the cancel icon only closes it. The adapter is
 * created as a field initializer, so it already exists when the constructor gives it the list.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.product.ProductDetailActivity;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.data.CaseProductBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.List;

public class CaseProductWindow extends BasePop {

    private List<CaseProductBean> list;
    private RequestOptions options;
    private RecyclerView recyclerView;
    private ImageView iv_cancel;

    private BaseQuickAdapter<CaseProductBean, BaseViewHolder> adapter = new BaseQuickAdapter<CaseProductBean, BaseViewHolder>(R.layout.item_case_product) {
        @Override
        protected void convert(BaseViewHolder helper, CaseProductBean item) {
            //图片
            ImageView iv_cover = helper.getView(R.id.iv_cover);

            // The local file is checked on each row bind. The same path string is then passed to
            // Glide instead of the remote URL.
            if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())) {
                GlideUtil.displayCacheImgSmall(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
            } else {
                String url = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                GlideUtil.displayCacheImgSmall(mContext, url, iv_cover);
            }

            //型号
            helper.setText(R.id.tv_model_number, item.getModel_number());
            //产品名称
            helper.setText(R.id.tv_name, item.getProduct_name());

        }
    };

    /**
     * cbList is kept by reference and passed to the adapter as its data.
     */
    public CaseProductWindow(Context context, List<CaseProductBean> cbList) {
        super(context);
        list = cbList;

        View view = View.inflate(context, R.layout.window_cases_product, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The inherited mContext is used here rather than the constructor's context parameter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A 20dp spacing, converted to pixels, is given to the item decoration.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20f, mContext)));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is a string parsed with Integer.parseInt, so a non-numeric id throws
                // NumberFormatException before navigation.
                CaseProductBean item = (CaseProductBean) adapter.getItem(position);
                ProductDetailActivity.newIntent(mContext, Integer.parseInt(item.getId()));
                // The popup closes after the detail screen has been started.
                dismiss();
            }
        });

        iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(view);
    }

}
