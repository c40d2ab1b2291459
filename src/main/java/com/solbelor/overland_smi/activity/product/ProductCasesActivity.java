/*
 * Shows the case list of one locally stored product in a two-column grid. newIntent passes the
 * product id as an extra. initData looks that product up in Realm and hands its case list to the
 * adapter field. Tapping a case opens CaseImageActivity with the case id and preview. Each cell
 * loads its cover from the local hidden folder when the file exists; otherwise it shows an online
 * image and downloads another one to that local path. The Realm instance is taken in initData and
 * closed in onDestroy.
 */
package com.solbelor.overland_smi.activity.product;

import android.content.Context;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.cases.CaseImageActivity;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.bean.data.ProductCaseBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import io.realm.Realm;

import java.io.File;

public class ProductCasesActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private RecyclerView recyclerView;

    private Realm realm;
    private int id;

    /**
     * The id travels under the "product_id" extra, the same key initData reads back.
     */
    public static void newIntent(Context context, int id) {
        Intent intent = new Intent(context, ProductCasesActivity.class);
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_cases;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, with GridItemDecoration spacing of 2dp converted to pixels for this
        // screen's density.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(2, this)));
        // adapter is a field initializer, so it already exists when initView runs.
        recyclerView.setAdapter(adapter);
        // The empty view stays visible while the adapter holds no cases, which includes the case
        // where no product matches the id.
        adapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initData() {
        super.initData();
        realm = AppApplication.getRealm();
        // A missing extra falls back to 0, and the lookup then finds a product only if one is
        // stored with id 0.
        id = getIntent().getIntExtra("product_id", 0);
        // findFirst returns null when no row matches, so the adapter keeps its empty list in that
        // case.
        ProductBean productBean = realm.where(ProductBean.class).equalTo("id", id).findFirst();
        if (productBean != null) {
            // The case list belongs to a managed Realm object and is only readable while realm
            // stays open, which is why realm is closed in onDestroy and not earlier.
            adapter.setNewData(productBean.getCase_list());
        }
        iv_bar_title.setText("相关案例");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The case's string id is parsed to int because CaseImageActivity.newIntent takes
                // an int.
                ProductCaseBean item = (ProductCaseBean) adapter.getItem(position);
                CaseImageActivity.newIntent(getmActivity(), Integer.parseInt(item.getId()), item.getPreview());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the instance taken in initData before the activity is torn down.
        realm.close();
        super.onDestroy();
    }

    /**
     * Binds each case cell to its name and a cover image.
     */
    BaseQuickAdapter<ProductCaseBean, BaseViewHolder> adapter = new BaseQuickAdapter<ProductCaseBean, BaseViewHolder>(R.layout.item_product_case) {

        @Override
        protected void convert(BaseViewHolder helper, ProductCaseBean item) {
            helper.setText(R.id.tv_name, item.getCase_name());
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // This one path is checked for a local copy, loaded when present, and used as the
            // download target below.
            File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
            if (FileUtils.isFileExists(file)) {
                GlideUtil.displayCacheImgBig(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
            } else {
                // Show the thumbnail online and cache the full image locally for next time
                GlideUtil.displayCacheImgBig(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
                // FileCallback writes into the file's parent folder under its name, so a later
                // bind of this cell finds it with isFileExists; onSuccess does nothing, so the
                // cell keeps the online image until it is bound again.
                OkGo.get(ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F)).execute(new FileCallback(file.getParent(), file.getName()) {
                    @Override
                    public void onSuccess(Response<File> response) {

                    }
                });
            }

        }
    };

}
