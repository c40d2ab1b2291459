/*
 * Shows the products recommended for a guide attribute string handed over by the launching screen.
 * newIntent stores that string under "arg_attr" and finishes the caller. initView builds a
 * two-column grid around a quick adapter. initData reads the string back, asks ProductManager for
 * matching products, toasts how many came back and gives the list to the adapter. Tapping a cell
 * opens the detail page for that product's id.
 */
package com.solbelor.overland_smi.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.List;

/**
 * @describe 产品导购-结果页面
 */

public class GuideResultActivity extends BaseActivity {

    private LinearLayout ll_black;
    private RecyclerView recyclerView;
    private TextView iv_bar_title;

    private String extra;
    private BaseQuickAdapter<ProductFav, BaseViewHolder> adapter;

    /**
     * The calling activity is finished right after this one starts, so pressing back from the
     * results skips the caller.
     */
    public static void newIntent(Activity activity, String extra) {
        Intent intent = new Intent(activity, GuideResultActivity.class);
        intent.putExtra("arg_attr", extra);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_guide_result;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        recyclerView = findViewById(R.id.recyclerView);
        iv_bar_title = findViewById(R.id.iv_bar_title);

        // Two columns with a 5dp gap between cells. getAdapter only assigns the adapter field, so
        // it must run before setAdapter or a null adapter would be set.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5.0F, this)));
        getAdapter();
        recyclerView.setAdapter(adapter);

        iv_bar_title.setText("智能导购为您推荐");
        //返回
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getAdapter() {
        adapter = new BaseQuickAdapter<ProductFav, BaseViewHolder>(R.layout.item_product) {
            @Override
            protected void convert(BaseViewHolder helper, ProductFav item) {

                // The cover is loaded from a URL built from the item's preview path with
                // ApiManager.IMG_T.
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_name, item.getModel_number());
                helper.setText(R.id.tv_type, item.getProduct_name());
                // The shared product cell layout has a type row and a favorite icon; both are
                // hidden on this results screen.
                helper.setGone(R.id.ll_type,false);
                helper.setGone(R.id.iv_fav, false);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter only holds ProductFav items, so the cast holds for any position it
                // reports.
                ProductFav productFav = ((ProductFav) adapter.getItem(position));
                ProductDetailActivity.newIntent(getmActivity(),productFav.getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // The value is null when the activity is started without the extra; it is passed on to the
        // request as it is.
        extra = getIntent().getStringExtra("arg_attr");

        ProductManager.getInstance().getPushProduct(extra,new DialogCallback<BaseRespone<ListBean<ProductFav>>>(this){
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductFav>>> response) {
                List<ProductFav> arr=response.body().data.getList();

                showToast("匹配" + arr.size() + "个结果");
                // setNewData replaces whatever the grid showed before, and the toast above reports
                // the size of the same list.
                adapter.setNewData(arr);

            }
        });
    }

}
