/*
 * Lists products similar to the one passed in the intent, fetched from the server and shown in a
 * two-column grid. When there is no network, a panel with a refresh button replaces the list.
 * Tapping an item opens its detail page. The favourite icon flips is_fav in memory, in the local
 * Realm copy when one exists, and in a queue kept by SPUtils under the PRODUCT_FAV key; the whole
 * queue is then sent to the server and cleared on success. Previews load from a hidden local
 * folder when the file exists; otherwise they load from the server while the full-size file
 * downloads into that folder.
 */
package com.solbelor.overland_smi.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductSameActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView iv_bar_title;
    private LinearLayout ll_black;

    /**
     * Product id from the intent, sent to the server as a string; it is 0 when the extra is
     * missing.
     */
    private int id;
    /**
     * Obtained in initData and closed in onDestroy; only the favourite toggle writes through it.
     */
    private Realm realm;

    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;


    public static void newIntent(Context context, int id) {
        Intent intent = new Intent(context, ProductSameActivity.class);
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
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        // Two columns, with a 2dp gap converted to pixels for the item decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(2, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initData() {
        super.initData();
        realm = AppApplication.getRealm();
        // The id must be read before getProductSame, which sends it in the request.
        id = getIntent().getIntExtra("product_id", 0);
        getProductSame();
        iv_bar_title.setText("同类推荐");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying goes through the same network check, so the no-network panel stays up
                // while still offline.
                getProductSame();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductFav productFav = mAdapter.getItem(position);
                ProductDetailActivity.newIntent(getmActivity(), productFav.getId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This local id is the clicked view's id and shadows the product id field.
                int id = view.getId();
                if (id == R.id.iv_fav) {
                    // When offline the tap is rejected before anything changes, so memory, Realm
                    // and the queue stay consistent.
                    if (!SystemUtil.isNetworkConnected(getmActivity())) {
                        showToast(getResources().getString(R.string.not_net));
                        return;
                    }
                    final ProductFav productFav = mAdapter.getItem(position);
                    // The old value is captured once so every write below flips from the same
                    // value: "1" becomes "2", and anything else, including null, becomes "1".
                    final String isFav = productFav.getIs_fav();
                    // Null when the product was never stored locally; the Realm update is then
                    // skipped.
                    final ProductBean fav = realm.where(ProductBean.class).equalTo("id", productFav.getId()).findFirst();
                    FavOffLineBean bean = new FavOffLineBean();
                    bean.setProduct_id(productFav.getId() + "");
                    bean.setToken(LoginManager.getInstance().getUserToken());
                    bean.setState("1".equals(isFav) ? "2" : "1");
                    // the product may not be stored locally
                    if (fav != null) {
                        // Realm only allows changes to a managed object inside a transaction.
                        realm.beginTransaction();
                        fav.setIs_fav("1".equals(isFav) ? "2" : "1");
                        realm.commitTransaction();
                    }
                    favOffLine(bean);

                    productFav.setIs_fav("1".equals(isFav) ? "2" : "1");

                    // The message is chosen from the new value, so a product that has just been
                    // favourited shows the success text.
                    showToast("1".equals(productFav.getIs_fav()) ? "产品收藏成功" : "产品取消收藏成功");
                    mAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * Appends the change to the stored queue, saves it, then sends the entire queue. If the
     * request fails, the entries stay stored and go out again with the next toggle. Toggling the
     * same product twice while unsent queues two entries, e.g. {id 5, "1"} then {id 5, "2"}.
     */
    private void favOffLine(FavOffLineBean bean) {
        String favsString = SPUtils.getInstance().getString(DownTag.PRODUCT_FAV.name(), "");
        List<FavOffLineBean> favOffLineBeans = null;
        if (!TextUtils.isEmpty(favsString)) {
            favOffLineBeans = ConvertGson.fromJson(favsString, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        }
        // The list is still null when nothing is stored or when parsing returns null, so a fresh
        // list is started.
        if (favOffLineBeans == null) {
            favOffLineBeans = new ArrayList<>();
        }
        favOffLineBeans.add(bean);
        // Saved before the request so that a failed request leaves the change queued.
        SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), ConvertGson.toJson(favOffLineBeans));
        ProductManager.getInstance().productFavOffLine(ConvertGson.toJson(favOffLineBeans), new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                // An empty string marks the queue as empty, which the isEmpty check above treats
                // as no entries.
                SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), "");
            }
        });
    }


    BaseQuickAdapter<ProductFav, BaseViewHolder> mAdapter = new BaseQuickAdapter<ProductFav, BaseViewHolder>(R.layout.item_product) {
        @Override
        protected void convert(BaseViewHolder helper, ProductFav item) {
            ImageView img = helper.getView(R.id.iv_cover);
            TextView tv_vr = helper.getView(R.id.tv_vr);
            TextView tv_cad = helper.getView(R.id.tv_cad);
            ImageView iv_fav = helper.getView(R.id.iv_fav);

            // When there is no preview path, only the "no data" label is shown and no image load
            // starts.
            if (TextUtils.isEmpty(item.getPreview())) {
                helper.setGone(R.id.tv_notData, true);
            } else {
                helper.setGone(R.id.tv_notData, false);
                // The local copy lives at SDCARD_HIDE_PATH plus the preview path.
                File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
                // A preview containing a ".." segment is never read from or written to the local
                // folder; it is always loaded from the server.
                if (hasParentSegment(item.getPreview())) {
                    GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), img);
                } else if (FileUtils.isFileExists(file)) {
                    GlideUtil.displayCacheImgSmall(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), img);
                } else {
                    // Shows the IMG_T thumbnail from the server now and downloads the IMG_F
                    // version into the local path, so later binds find the file and load it from
                    // disk.
                    GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), img);
                    OkGo.<File>get(ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F)).execute(new FileCallback(file.getParent(), file.getName()) {
                        @Override
                        public void onSuccess(Response<File> response) {

                        }
                    });
                }
            }

            if ("1".equals(item.getIs_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }

            if ("1".equals(item.getIsVR())) {
                tv_vr.setVisibility(View.VISIBLE);
            } else {
                tv_vr.setVisibility(View.GONE);
            }
            if ("1".equals(item.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_name, item.getModel_number());
            helper.setText(R.id.tv_type, item.getProduct_name());

            // Registers iv_fav for child clicks; without this the OnItemChildClickListener in
            // initListener never fires.
            helper.addOnClickListener(R.id.iv_fav);
        }
    };

    /**
     * Splits on both '/' and '\' and checks for a whole ".." segment: "a/../b" gives true, while
     * "a..b/c" gives false because ".." is only part of a segment.
     */
    private static boolean hasParentSegment(String path) {
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取同类产品数据
     */
    private void getProductSame() {
        // Offline: hides the list and shows the no-network panel without sending a request; the
        // refresh button calls this again.
        if (!SystemUtil.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ProductManager.getInstance().getProductSame(id + "", new JsonCallback<BaseRespone<ListBean<ProductFav>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductFav>>> response) {
                // Replaces the whole adapter list with the server result; an empty list brings up
                // the empty view set in initView.
                List<ProductFav> productFavBeans = response.body().data.getList();
                mAdapter.setNewData(productFavBeans);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance obtained in initData before the superclass teardown.
        realm.close();
        super.onDestroy();

    }
}
