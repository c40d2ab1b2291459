/*
 * Lists the user's favorite products in a two-column grid, built on FavoriteActivity, from which
 * it inherits the adapter hooks, searchTxt and realm. onSearch fetches favorites from the server
 * through ProductManager and replaces the adapter data. Tapping a cell's heart unfavorites the
 * product in three steps. It queues an offline record with state "2" in SPUtils and sends the
 * whole queue. It marks the stored ProductBean is_fav "2" in Realm. It then reloads the list.
 * Tapping the cell itself opens ProductDetailActivity.
 */
package com.solbelor.overland_smi.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.FavoriteActivity;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProductFavoriteActivity extends FavoriteActivity<ProductFav> {

    public static void newIntent(Activity context) {
        context.startActivity(new Intent(context, ProductFavoriteActivity.class));
    }

    @Override
    protected void onSearch(String searchTxt) {
        // The callback is typed loosely, so the response body and its data are cast back to the
        // generic types.
        ProductManager.getInstance().getProductFav(searchTxt, new DialogCallback<BaseRespone<ListBean<ProductFav>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<ProductFav>> respone = (BaseRespone<ListBean<ProductFav>>) response.body();
                ListBean<ProductFav> bean = (ListBean<ProductFav>) respone.data;
                List<ProductFav> list = bean.getList();
                // setNewData replaces the whole list instead of appending, so each search shows
                // only its own results.
                getAdapter().setNewData(list);
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration() {
        // Spacing of 3dp converted to pixels.
        return new GridItemDecoration(ConvertUtils.dp2px(3, this));
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected BaseQuickAdapter<ProductFav, BaseViewHolder> setAdapter() {
        return new BaseQuickAdapter<ProductFav, BaseViewHolder>(R.layout.item_product) {
            @Override
            protected void convert(BaseViewHolder helper, final ProductFav item) {
                ImageView iv_fav = helper.getView(R.id.iv_fav);
                // Every item here is a favorite, so the heart is always drawn selected.
                iv_fav.setImageResource(R.mipmap.list_fav_select);
                // BaseViewHolder.setGone takes a visible flag: true shows the VR tag and false
                // removes it. Only the exact string "1" shows it, and null or any other value
                // hides it.
                if ("1".equals(item.getIsVR())) {
                    helper.setGone(R.id.tv_vr, true);
                } else {
                    helper.setGone(R.id.tv_vr, false);
                }
                // Same rule for the CAD tag.
                if ("1".equals(item.getIsCAD())) {
                    helper.setGone(R.id.tv_cad, true);
                } else {
                    helper.setGone(R.id.tv_cad, false);
                }
                helper.setText(R.id.tv_name, item.getModel_number());
                helper.setText(R.id.tv_type, item.getProduct_name());
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                // The cover loads only from the local hidden folder path, with no online fallback
                // in this screen.
                GlideUtil.displayCacheImgSmall(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FavOffLineBean offLineBean = new FavOffLineBean();
                        // Appending "" turns the id into the string form FavOffLineBean stores.
                        offLineBean.setProduct_id(item.getId() + "");
                        offLineBean.setToken(LoginManager.getInstance().getUserToken());
                        // State "2" goes with the is_fav "2" written to Realm below.
                        offLineBean.setState("2");
                        favOffLine(offLineBean);
                        // executeTransaction runs on the inherited realm and commits before
                        // returning, so the local product reads as not favorite straight away.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // If no product with this id is stored locally, nothing changes in
                                // Realm.
                                ProductBean bean = realm.where(ProductBean.class).equalTo("id", Integer.valueOf(item.getId())).findFirst();
                                if (bean != null) {
                                    bean.setIs_fav("2");
                                }
                            }
                        });
                        // Reloads with the current search text; a successful favOffLine also
                        // reloads with the current search text.
                        onSearch(searchTxt);
                    }
                });
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductFav item = (ProductFav) getAdapter().getItem(position);
        ProductDetailActivity.newIntent(this, item.getId(), 4097);
    }

    /**
     * Adds the record to the pending records stored under PRODUCT_FAV and sends the whole list as
     * JSON. The new record is stored before sending, so on failure it stays pending.
     */
    private void favOffLine(FavOffLineBean bean) {
        // The empty default stands for no pending records.
        String json = SPUtils.getInstance().getString(DownTag.PRODUCT_FAV.name(), "");
        List<FavOffLineBean> lineBeans = null;
        if (!TextUtils.isEmpty(json)) {
            // A parse result of null also falls through to a fresh list below.
            lineBeans = ConvertGson.fromJson(json, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        }
        if (lineBeans == null) {
            lineBeans = new ArrayList<>();
        }
        // No duplicate check is made, so tapping the same product twice queues two records.
        lineBeans.add(bean);
        SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), ConvertGson.toJson(lineBeans));
        // The whole queue is sent, so records left from earlier failed sends go out again together
        // with this one.
        ProductManager.getInstance().productFavOffLine(ConvertGson.toJson(lineBeans), new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                // Success clears the key, which drops every record sent in this batch, older ones
                // included.
                SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), "");
                showToast("产品取消收藏成功");
                onSearch(searchTxt);
            }
        });
    }
}
