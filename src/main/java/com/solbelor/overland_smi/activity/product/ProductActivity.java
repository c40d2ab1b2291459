/*
 * Product library screen that filters a local Realm copy of the products and shows them in a
 * two-column grid. The filter state lives in fields: search text, attribute groups, type_id_str,
 * ranktype and type. Each popup, the search result and the reset paths update those fields and
 * then call requestDatas, which rebuilds the whole query and replaces the adapter. Tapping a
 * product flips its is_fav flag in Realm, appends the change to a JSON queue kept in SPUtils under
 * the PRODUCT_FAV key, and uploads the whole queue, which is emptied once the upload succeeds. The
 * Realm instance fetched in initData is closed in onDestroy.
 */
package com.solbelor.overland_smi.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.SearchActivity;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.adapter.ProductAdapter;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.base.DrawerActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.pop.ProductFilterWindow;
import com.solbelor.overland_smi.widget.pop.ProductTypePop;
import com.solbelor.overland_smi.widget.pop.RankingPopupWindows;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品库
 */

public class ProductActivity extends DrawerActivity implements View.OnClickListener {
    /**
     * @see Log#e(String, String)
     */
    private final String TAG = "ProductActivity";

    private TextView tv_menu, tv_screen, tv_reset;
    private ImageView iv_guide, iv_favorites;
    private TextView tv_ranktype, tv_type, tv_series;
    private LinearLayout ll_bar, ll_search, ll_bar_search, ll_black, ll_empty;
    private TextView tv_bar_search;
    private View view_bottom;
    private FrameLayout fl_empty;
    /**
     * Both popups are RankingPopupWindows. Each one is set back to null when it closes, so the
     * next open builds a fresh popup with the current selection already marked.
     */
    protected RankingPopupWindows rankingPopup, typePopup;
    private ProductFilterWindow mProductFilterWindow;
    private ProductTypePop mProductTypePop;
    private RecyclerView recyclerView;
    private Realm realm;
    /**
     * Kept as a field because the item click handler indexes into the same results the current
     * adapter shows.
     */
    private RealmResults<ProductBean> realmResults;
    private ProductAdapter adapter;

    /**
     * One inner list per attribute group. Ids inside a group are alternatives, and the groups are
     * applied one after another, so a product must match every group. For example, [[3,4],[9]]
     * keeps products having attribute 3 or 4 and also attribute 9.
     */
    private List<List<String>> attrs;
    private List<String> listRank, listCase;
    /**
     * Request code for the search screen; onActivityResult acts only on this code.
     */
    private static final int CODE_SEARCH = 0x11;
    private String searchtxt;
    /**
     * Index into listRank: 0 is default, 1 is newest, 2 is hottest. It also picks the label shown
     * on tv_ranktype.
     */
    private int ranktype = 0;
    /**
     * Index into listCase: 0 is all products, 1 is VR only, 2 is CAD only.
     */
    private int type = 0;//产品类型盘

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // bindToolbar provides mToolbar, which onClick and onBackPressed swap with the search bar.
        bindToolbar((Toolbar) findViewById(R.id.toolbar));

        tv_menu = findViewById(R.id.tv_menu);
        tv_screen = findViewById(R.id.tv_screen);
        ll_bar = findViewById(R.id.ll_bar);
        view_bottom = findViewById(R.id.view_bottom);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        int spacing = ConvertUtils.dp2px(5.0F, this);
        // The same 5dp spacing is applied to the item decoration in both directions.
        recyclerView.addItemDecoration(new GridItemDecoration(spacing, spacing, -1));
        recyclerView.setHasFixedSize(true);
        tv_menu.setOnClickListener(new MenuOnClickListener());
        iv_guide = findViewById(R.id.iv_guide);
        iv_favorites = findViewById(R.id.iv_favorites);
        tv_ranktype = findViewById(R.id.tv_ranktype);
        tv_type = findViewById(R.id.tv_type);//case盘
        tv_series = findViewById(R.id.tv_series);

        //顶部搜索框
        ll_search = findViewById(R.id.ll_search);
        ll_bar_search = findViewById(R.id.ll_bar_search);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_search = findViewById(R.id.tv_bar_search);
        ll_empty = findViewById(R.id.ll_empty);
        tv_reset = findViewById(R.id.tv_reset);

        fl_empty = findViewById(R.id.fl_empty);
    }

    @Override
    public void initData() {
        super.initData();

        attrs = new ArrayList<>();
        searchtxt = "";
        ranktype = 0;
        type = 0;
        listRank = new ArrayList<>();
        listRank.add("默认排序");
        listRank.add("最新排序");
        listRank.add("最热排序");

        listCase = new ArrayList<>();
        listCase.add("全部产品");
        listCase.add("VR产品");
        listCase.add("CAD产品");

        // realm must be assigned before the first requestDatas call, because the query runs on it.
        realm = AppApplication.getRealm();
        // First load uses no filters: every active product in the default order.
        requestDatas(attrs, searchtxt, ranktype, type);
    }

    /**
     * 产品类型筛选条件，格式 ",id,"
     */
    private String type_id_str = "";


    @Override
    public void initListener() {
        super.initListener();
        tv_screen.setOnClickListener(this);
        iv_guide.setOnClickListener(this);
        iv_favorites.setOnClickListener(this);
        tv_ranktype.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_bar_search.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_series.setOnClickListener(this);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_product;
    }

    @Override
    protected boolean showRecordLayout() {
        return true;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                resetData("");
                break;
            case R.id.tv_type:
                showTypePopupWindows();
                break;
            case R.id.tv_series:
                showTypePop();
                break;
            case R.id.ll_black:
                // Leaves search mode by bringing back the toolbar, hiding the search bar and
                // clearing every filter, the search text included.
                mToolbar.setVisibility(View.VISIBLE);
                ll_bar_search.setVisibility(View.GONE);
                resetData("");
                break;
            case R.id.ll_search:
            case R.id.tv_bar_search:
                // The result comes back through onActivityResult with CODE_SEARCH.
                SearchActivity.newIntent(this, CODE_SEARCH,1);
                break;
            case R.id.tv_screen:
                // The label stays highlighted while the filter popup is open; that popup's dismiss
                // override turns it grey again.
                tv_screen.setTextColor(getResources().getColor(R.color.color_text1));
                showFilterPop();
                break;
            case R.id.iv_guide:
                // The guide and favorites screens need a network connection; when offline, a toast
                // is shown and the screen is not opened.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                ProductGuideActivity.newIntent(this);
                break;
            case R.id.iv_favorites:
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                ProductFavoriteActivity.newIntent(this);
                break;
            case R.id.tv_ranktype:
                showRankTypePopupWindows();
                break;
            default:
                break;
        }
    }

    /**
     * 数据库匹配
     * 1、只调用 isback=1 & status=1 的产品，置顶is_top(升序) 后按排序方式(降序)
     * 2、按搜索词、类型、属性、VR/CAD 依次筛选
     */
    protected void requestDatas(List<List<String>> attrs, String searchtxt, int ranktype, int type) {
        Log.e(TAG, "requestDatas== searchtxt=" + searchtxt + ",ranktype=" + ranktype + ",type_id_str=" + type_id_str);
        // The base query keeps only products whose status and isback are both the string "1". Each
        // later step narrows the previous results with a new query.
        realmResults = realm.where(ProductBean.class).equalTo("status", "1").equalTo("isback", "1").findAll();

        //搜索
        if (!TextUtils.isEmpty(searchtxt)) {
            // Wildcards on both sides match the text anywhere, ignoring case, in any of the three
            // fields. For example, "ab" matches the model number "XAB-1".
            realmResults = realmResults.where()
                    //产品名称like 前后*
                    .like("product_name", "*" + searchtxt + "*", Case.INSENSITIVE)
                    .or()
                    //产品英文like 前后*
                    .like("product_name_en", "*" + searchtxt + "*", Case.INSENSITIVE)
                    .or()
                    //型号like 前后*
                    .like("model_number", "*" + searchtxt + "*", Case.INSENSITIVE)
                    .findAll();
        }

        if (!TextUtils.isEmpty(type_id_str)) {//类型
            // The id arrives wrapped in commas, as built in showTypePop, so id 12 is looked for as
            // ",12," and cannot match a value holding only 112.
            realmResults = realmResults.where().contains("type_id_str", type_id_str).findAll();
        }

        if (attrs != null && !attrs.isEmpty()) {//所有组合属性
            for (int i = 0; i < attrs.size(); i++) {
                List<String> list = attrs.get(i);
                String[] mAttrs = attrs.get(i).toArray(new String[list.size()]);
                // in() keeps products with any linked sattrs id in this group. Running one query
                // per group makes every group required.
                realmResults = realmResults.where().in("attrs.sattrs.id", mAttrs).findAll();
            }
        }

        // 排序优先级：置顶>（最新排序/最热排序/默认）
        if (ranktype == 0) {//默认
            // In all three orders, is_top ascending comes first and the chosen field descending
            // breaks ties. A ranktype outside 0 to 2 leaves the results unsorted.
            realmResults = realmResults.where()
                    .sort(new String[]{"is_top", "sort"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING})
                    .findAll();
        } else if (ranktype == 1) {//最新
            realmResults = realmResults.where()
                    .sort(new String[]{"is_top", "id"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING})
                    .findAll();
        } else if (ranktype == 2) {//最热
            realmResults = realmResults.where()
                    .sort(new String[]{"is_top", "click_num"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING})
                    .findAll();
        }

        // The VR/CAD filter is applied last; type 0 keeps every product.
        if (type == 1) {
            realmResults = realmResults.where().equalTo("isVR", "1").findAll();//VR
        } else if (type == 2) {
            realmResults = realmResults.where().equalTo("isCAD", "1").findAll();//CAD
        }

        showToast("匹配" + realmResults.size() + "个结果");

        // The empty-state view shows only when nothing matched.
        if (realmResults.size() > 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
        /** 准备好适配器 */
        adapter = new ProductAdapter(this, realmResults, true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                /**
                 * 是否是收藏的
                 */
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                //1、先改变数据库ui
                ProductBean bean = realmResults.get(position);
                //添加离线方法
                FavOffLineBean offLineBean = new FavOffLineBean();
                // The new state is "2" when the product is currently a favorite ("1") and "1"
                // otherwise. The same flip is written to Realm, so is_fav "1" becomes state "2"
                // and is_fav "2".
                offLineBean.setProduct_id("" + bean.getId());
                offLineBean.setToken(LoginManager.getInstance().getUserToken());
                offLineBean.setState("1".equals(bean.getIs_fav()) ? "2" : "1");

                // Realm writes need an open transaction. offLineBean was filled before this write,
                // so both use the old flag value.
                realm.beginTransaction();
                realmResults.get(position).setIs_fav(
                        "1".equals(bean.getIs_fav()) ? "2" : "1"
                );
                realm.commitTransaction();
                //2、再将收藏数据上传
                favOffLine(offLineBean);
                //3、提示
                showToast("1".equals(realmResults.get(position).getIs_fav()) ? "产品收藏成功" : "产品取消收藏成功");
            }
        });
    }

    private void favOffLine(FavOffLineBean bean) {
        List<FavOffLineBean> beans = null;
        // The stored value is a JSON list of pending favorite changes; a missing or empty value
        // starts a new list.
        String data = SPUtils.getInstance().getString(DownTag.PRODUCT_FAV.name(), "");
        if (!TextUtils.isEmpty(data)) {
            beans = ConvertGson.fromJson(data, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        }
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // The change is appended and saved before the upload, so it stays queued if the request
        // fails. The whole list is sent, and it is cleared only on success. Repeated toggles of
        // the same product remain separate entries.
        beans.add(bean);
        SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), ConvertGson.toJson(beans));

        ProductManager.getInstance().productFavOffLine(ConvertGson.toJson(beans), new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(), "");
            }
        });
    }

    private void showFilterPop() {
        // Built once and reused until resetData sets it to null, so its selections carry over
        // between opens.
        if (mProductFilterWindow == null) {
            mProductFilterWindow = new ProductFilterWindow(getmActivity()) {
                @Override
                public void onDefine(List<List<String>> selectId, String attr_id_str) {
                    // selectId replaces the attribute groups. attr_id_str is only sent to the
                    // server as a record and is not used in the local query.
                    attrs = selectId;
                    saveProductAttr(attr_id_str);
                    requestDatas(attrs, searchtxt, ranktype, type);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_screen.setTextColor(getResources().getColor(R.color.color_999999));
                }
            };
            // The window receives the current type filter when it is first built; showTypePop
            // updates it later.
            mProductFilterWindow.setTypeData(type_id_str);
        }
        // Sized to the list area so the popup covers the content below ll_bar.
        mProductFilterWindow.setHeight(fl_empty.getHeight());
        mProductFilterWindow.show(ll_bar);
    }

    private void showTypePop() {
        if (mProductTypePop == null) {
            mProductTypePop = new ProductTypePop(getmActivity()) {
                @Override
                public void onDefine(int type_id) {
                    // A type_id of 0 or below removes the type filter.
                    if (type_id > 0) {
                        type_id_str = "," + type_id + ",";
                    } else {
                        type_id_str = "";
                    }
                    // Changing the type drops the previous attribute selections. The filter
                    // window, if already built, is given the new type.
                    attrs.clear();
                    if (mProductFilterWindow != null) {
                        mProductFilterWindow.setTypeData(type_id_str);
                    }
                    requestDatas(attrs, searchtxt, ranktype, type);
                }
            };
        }
        mProductTypePop.setHeight(fl_empty.getHeight());
        mProductTypePop.show(ll_bar);
    }


    /**
     * 显示排序类型 产品类型popup
     */
    private void showRankTypePopupWindows() {
        if (rankingPopup == null) {
            tv_ranktype.setTextColor(getResources().getColor(R.color.color_text1));
            // Opens with the current ranktype marked, and tv_ranktype is highlighted while it is
            // open.
            rankingPopup = new RankingPopupWindows(ProductActivity.this, listRank, ranktype, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int type) {
                    tv_ranktype.setTextColor(getResources().getColor(R.color.color_text2));
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    if (list != null && !list.isEmpty()) {
                        // Here type is the chosen index and hides the field of the same name,
                        // which is why the outer type is passed as ProductActivity.this.type.
                        ranktype = type;
                        tv_ranktype.setText(listRank.get(ranktype));
                        requestDatas(attrs, searchtxt, ranktype, ProductActivity.this.type);
                    }
                }
            });

            //监听popupwindow消失，回复箭头向下，灰色状态
            rankingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing through the selection callback also runs this listener. The null
                    // check and reset mean the next open builds a new popup with the current
                    // ranktype.
                    if (rankingPopup != null) {
                        tv_ranktype.setTextColor(getResources().getColor(R.color.color_text2));
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                }
            });
        }
        rankingPopup.setHeight(fl_empty.getHeight());
        rankingPopup.show(ll_bar);
    }

    /**
     * 显示产品类型(全部/VR/CAD)popup
     */
    private void showTypePopupWindows() {
        if (typePopup == null) {
            tv_type.setTextColor(getResources().getColor(R.color.color_text1));
            typePopup = new RankingPopupWindows(ProductActivity.this, listCase, type, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int type) {
                    tv_type.setTextColor(getResources().getColor(R.color.color_text2));
                    if (typePopup != null) {
                        typePopup.dismiss();
                        typePopup = null;
                    }
                    if (list != null && !list.isEmpty()) {
                        // The callback's type parameter hides the field, so the field is written
                        // through ProductActivity.this.
                        ProductActivity.this.type = type;
                        tv_type.setText(listCase.get(ProductActivity.this.type));
                        requestDatas(attrs, searchtxt, ranktype, ProductActivity.this.type);
                    }
                }
            });
            //监听popupwindow消失，回复箭头向下，灰色状态
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Same close-and-null pattern as the ranking popup, so the next open marks the
                    // current type.
                    if (typePopup != null) {
                        tv_type.setTextColor(getResources().getColor(R.color.color_text2));
                        typePopup.dismiss();
                        typePopup = null;
                    }
                }
            });
        }
        typePopup.setHeight(fl_empty.getHeight());
        typePopup.show(ll_bar);
    }

    /**
     * 搜索页返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult===" + "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // resultCode is not checked; any non-null data under this code starts a search.
        if (requestCode == CODE_SEARCH) {
            if (data != null) {
                searchtxt = data.getStringExtra("search");
                // Enters search mode: the toolbar is swapped for a bar showing the term. Back or
                // ll_black leaves it.
                mToolbar.setVisibility(View.GONE);
                ll_bar_search.setVisibility(View.VISIBLE);
                tv_bar_search.setText(searchtxt);
                //1、保存搜索记录
                saveProductSearchtxt(searchtxt);
                //2、搜索方法
                resetData(searchtxt);
            }
        }
    }

    /**
     * 保存搜索记录
     *
     * @param search
     */
    private void saveProductSearchtxt(String search) {
        // Empty search terms are not recorded.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        ProductManager.getInstance().saveProductSearchtxt(search, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "产品搜索关键字记录");

            }
        });
    }

    /**
     * 产品属性记录
     *
     * @param attr_id_str
     */
    private void saveProductAttr(String attr_id_str) {
        Log.e(TAG, attr_id_str);
        // Nothing is recorded when no attribute was chosen.
        if (TextUtils.isEmpty(attr_id_str)) {
            return;
        }
        ProductManager.getInstance().saveProductAttr(attr_id_str, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "产品属性记录");

            }
        });
    }

    /**
     * 重设页面数据
     *
     * @param search
     */
    private void resetData(String search) {
        attrs.clear();
        // The filter window is dropped so its next open starts with no selections and no type.
        mProductFilterWindow = null;
        ranktype = 0;
        type = 0;
        type_id_str = "";
        searchtxt = search;
        tv_ranktype.setText(listRank.get(0));
        tv_type.setText(listCase.get(0));
        requestDatas(attrs, searchtxt, ranktype, type);
    }

    @Override
    public void onBackPressed() {
        // A hidden toolbar means search mode is showing. Back first leaves search mode and clears
        // the filters, and only a second back leaves the screen.
        if (mToolbar.getVisibility() == View.GONE) {//存在搜索栏的时候
            mToolbar.setVisibility(View.VISIBLE);
            ll_bar_search.setVisibility(View.GONE);
            resetData("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm fetched in initData; the check avoids closing it twice.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

}
