/*
 * Shows a two-column grid of products: either the user's favourites (type 1) or the products
 * attached to a customer record (type 2), chosen by the arguments given to newInstance. onRefresh
 * picks the data source by type and loads nothing when there is no network; each load path stops
 * the swipe-refresh spinner when it ends. In favourites mode, tapping the heart appends an
 * un-favourite entry to a queue kept in SPUtils, uploads the whole queue, marks the matching Realm
 * ProductBean as not favourite and reloads. The Realm instance is taken in onCreate and closed in
 * onDestroy, so it may only be used between those two calls.
 */
package com.solbelor.overland_smi.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.solbelor.overland_smi.activity.product.ProductDetailActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CustomerRecordBean;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录客户详情 - 记录 - 产品，收藏 - 产品
 */
public class ProductRCFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Argument keys shared by both newInstance methods and onCreate.
     */
    public static final String TYPE = "Type";
    public static final String RECORD_ID = "record_id";
    /**
     * Request code for the product detail screen; onActivityResult reloads the list when a result
     * with this code comes back.
     */
    public static final int CODE_FAV = 0x1001;

    private BaseViewAdapter<ProductFav> adapter;

    /**
     * Stays 1 when no arguments are given; any value other than 1 takes the customer-record path
     * in onRefresh.
     */
    private int type = 1; //1 - 收藏，2 - 记录
    /**
     * An empty id makes getCustomerRecord show RecordManager's local product list instead of
     * making a request.
     */
    private String record_id;
    protected Realm realm;

    public static ProductRCFragment newInstance(int type) {
        ProductRCFragment fragment = new ProductRCFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProductRCFragment newInstance(int type, String record_id) {
        ProductRCFragment fragment = new ProductRCFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(RECORD_ID, record_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to type 1 and an empty record id, which gives the same
            // behaviour as the one-argument newInstance.
            type = getArguments().getInt(TYPE, 1);
            record_id = getArguments().getString(RECORD_ID, "");
        }
        realm = AppApplication.getRealm();
    }

    @Override
    public void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads on any return carrying CODE_FAV, whatever the resultCode, so favourite
        // changes made on the detail screen show up here.
        if (requestCode == CODE_FAV) {
            onRefresh();
        }
    }

    @Override
    protected void initView(RecyclerView mRv) {
        // Two columns, with 5 dp of spacing converted to pixels for the item decoration.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5, getContext())));
        // The adapter is built here because setAdapter on the next line needs it to exist already.
        getProductAdapter();
        mRv.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Without a network the spinner is stopped and the current list is left as it is.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }

        if (type == 1) {
            getFavData();
        } else {
            getCustomerRecord();
        }
    }

    /**
     * 产品
     */
    private void getProductAdapter() {
        adapter = new BaseViewAdapter<ProductFav>(R.layout.item_product) {

            @Override
            protected void convert(BaseViewHolder helper, final ProductFav item) {
                final ImageView iv_fav = helper.getView(R.id.iv_fav);
                // Every row starts with the selected heart; in record mode the icon is hidden
                // instead, so no un-favourite click can happen there.
                iv_fav.setImageResource(R.mipmap.list_fav_select);

                if (type == 2) {     //只显示记录，不显示收藏
                    iv_fav.setVisibility(View.GONE);
                }

                // setGone with true makes the view visible, so the VR label shows only when the
                // flag is exactly the string 1; the CAD label below follows the same rule.
                if ("1".equals(item.getIsVR())) {
                    helper.setGone(R.id.tv_vr, true);
                } else {
                    helper.setGone(R.id.tv_vr, false);
                }
                if ("1".equals(item.getIsCAD())) {
                    helper.setGone(R.id.tv_cad, true);
                } else {
                    helper.setGone(R.id.tv_cad, false);
                }

                helper.setText(R.id.tv_name, item.getModel_number());
                helper.setText(R.id.tv_type, item.getProduct_name());
                /*缩略图*/
                String url;
                // A preview file already present under SDCARD_HIDE_PATH is loaded locally;
                // otherwise the thumbnail URL is built from the same preview path.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())) {
                    url = Constants.SDCARD_HIDE_PATH + item.getPreview();
                } else {
                    url = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                }

                GlideUtil.displayCacheImgSmall(getActivity(), url, (ImageView) helper.getView(R.id.iv_cover));
                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调离线收藏- 取消收藏
                        FavOffLineBean offLineBean = new FavOffLineBean();
                        // The id is turned into a string for the queued entry, and state 2 matches
                        // the is_fav value written to Realm below.
                        offLineBean.setProduct_id(item.getId() + "");
                        offLineBean.setToken(LoginManager.getInstance().getUserToken());
                        offLineBean.setState("2");
                        favOffLine(offLineBean);

                        // The Realm row is looked up by id; if the product is not stored locally,
                        // nothing changes there.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ProductBean bean = realm.where(ProductBean.class)
                                        .equalTo("id",item.getId()).findFirst();
                                if (bean != null) {
                                    bean.setIs_fav("2");
                                }
                            }
                        });
                        // The list reloads right away, before the upload replies; a successful
                        // upload reloads the favourites a second time.
                        onRefresh();
                    }
                });
            }
        };
        adapter.setEmptyView(getEmptyView());
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductFav item = (ProductFav) adapter.getItem(position);
        // Passing CODE_FAV makes the return from the detail screen go through onActivityResult,
        // which refreshes the list.
        ProductDetailActivity.newIntent(_mActivity, item.getId(), CODE_FAV);
    }


    /**
     * 获取收藏产品
     */
    private void getFavData() {
        ProductManager.getInstance().getProductFav("", new DialogCallback<BaseRespone<ListBean<ProductFav>>>(getActivity()) {
            @Override
            public void onSuccess(Response response) {
                // The callback takes a raw Response, so the body and its data are cast back to the
                // generic types asked for above.
                BaseRespone<ListBean<ProductFav>> respone = (BaseRespone<ListBean<ProductFav>>) response.body();
                ListBean<ProductFav> bean = (ListBean<ProductFav>) respone.data;
                List<ProductFav> list = bean.getList();
                adapter.setNewData(list);
            }

            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                super.onFinish();
                // onFinish runs after the request ends, so the spinner stops on success and
                // failure alike.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    public void getCustomerRecord() {

        // With no record id there is nothing to fetch, so the locally held product list from
        // RecordManager is shown and the spinner is stopped at once.
        if (TextUtils.isEmpty(record_id)) {
            adapter.setNewData(RecordManager.getInstance().getProductFooter());
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseRespone<CustomerRecordBean>>() {
                @Override
                public void onSuccess(Response response) {
                    BaseRespone<CustomerRecordBean> baseRespone = (BaseRespone<CustomerRecordBean>) response.body();
                    CustomerRecordBean customerRecordBean = baseRespone.data;
                    // The record's product list replaces the adapter contents as a whole.
                    adapter.setNewData(customerRecordBean.getProduct_list());
                }

                @Override
                @SuppressLint("NewApi")
                public void onFinish() {
                    super.onFinish();
                    getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        }

    }


    private void favOffLine(FavOffLineBean bean) {
        // The pending queue is kept as a JSON list under the PRODUCT_FAV key; an empty string, or
        // a parse that yields null, starts a new list.
        String json = SPUtils.getInstance().getString(DownTag.PRODUCT_FAV.name(), "");
        List<FavOffLineBean> lineBeans = null;
        if (!TextUtils.isEmpty(json)) {
            lineBeans =ConvertGson.fromJson(json, new TypeToken<List<FavOffLineBean>>() {}.getType());
        }
        if (lineBeans == null) {
            lineBeans = new ArrayList<>();
        }
        // Each tap appends an entry, so entries pile up until an upload succeeds; with two entries
        // already queued, this call stores and sends three.
        lineBeans.add(bean);
        SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), ConvertGson.toJson(lineBeans));
        // The whole queue is sent as a single JSON array, not just the entry added by this tap.
        ProductManager.getInstance().productFavOffLine(ConvertGson.toJson(lineBeans), new DialogCallback<BaseRespone>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                // On success the queue is cleared and the favourites are fetched again; on failure
                // the stored queue still holds every entry and is sent again on the next tap.
                ToastUtil.showToastSHORT("产品取消收藏成功");

                // The stored list is reset to an empty string only on success. The entry appended
                // above is written back before the request is sent.
                SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), "");
                //更新数据
                getFavData();
            }
        });
    }
}
