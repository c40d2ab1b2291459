/*
 * Shows a two-column grid of approved cases read from the local Realm database, narrowed by search
 * text, attribute groups, a sort order, a case format and a city. Each popup (filter, ranking,
 * format, city) stores one choice in a field and then calls requestDatas. requestDatas rebuilds
 * the whole query from scratch and installs a new adapter. Search text returns from SearchActivity
 * through onActivityResult, and resetData clears every choice at once. Tapping a grid item flips
 * its favourite flag in Realm and queues the change in shared preferences, then sends the queue to
 * the server. The Realm instance taken in initView is closed in onDestroy.
 */
package com.solbelor.overland_smi.activity.cases;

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
import com.solbelor.overland_smi.activity.mine.CaseDraftsActivity;
import com.solbelor.overland_smi.activity.utils.SearchActivity;
import com.solbelor.overland_smi.adapter.CaseAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.base.DrawerActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CityBean;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;
import com.solbelor.overland_smi.widget.pop.CaseFilterWindow;
import com.solbelor.overland_smi.widget.pop.CityPopupWindows;
import com.solbelor.overland_smi.widget.pop.RankingPopupWindows;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例库
 */
public class CaseActivity extends DrawerActivity implements View.OnClickListener {
    /**
     * Tag for the Log.e calls in requestDatas and onActivityResult.
     */
    private final String TAG = "CaseActivity";

    //案例收藏
    private ImageView iv_favorites;
    //上传
    private ImageView iv_upload;
    //案例格式 此处弹窗
    private TextView tv_type;
    //排列方式 此处弹窗
    private TextView tv_ranktype;
    //全局搜索
    private LinearLayout ll_search;
    //侧边搜索栏
    private LinearLayout ll_bar_search;
    //侧边搜索
    private TextView tv_bar_search;
    //侧边返回
    private LinearLayout ll_black;
    //无搜索数据
    private LinearLayout ll_empty;
    //重置筛选
    private TextView tv_reset;
    //筛选
    private TextView tv_screen;
    //列表
    private RecyclerView recyclerView;
    /**
     * Replaced on every requestDatas call.
     */
    private CaseAdapter adapter;
    /**
     * Current result set; the item click listener reads records from it by position, so it must
     * stay the same list the adapter shows.
     */
    private RealmResults<CaseBean> realmResults;
    /**
     * Taken from AppApplication in initView before the first query and closed in onDestroy.
     */
    private Realm realm;

    /**
     * Built once and reused, so its selections survive between openings until resetData sets it
     * back to null.
     */
    private CaseFilterWindow caseFilterWindow;
    /**
     * Set to null after a choice or a dismiss, so the next opening builds a new popup preselected
     * with the current ranktype.
     */
    private RankingPopupWindows caseRankingPopupWindows;
    /**
     * Same lifecycle as the ranking popup, preselected with the current type.
     */
    protected RankingPopupWindows typePopup;
    private CityPopupWindows cityPopupWindows;

    /**
     * One inner list of attribute ids per group; requestDatas keeps cases matching any id within a
     * group and applies the groups one after another.
     */
    private List<List<String>> attrs;
    /**
     * Sort labels indexed by ranktype; positions 0, 1 and 2 match the three sort branches in
     * requestDatas.
     */
    private List<String> listType;
    /**
     * Format labels indexed by type; positions 1 and 2 match the VR and CAD filters in
     * requestDatas.
     */
    private List<String> listCase;
    private int ranktype = 0;
    private int type = 0;
    /**
     * Empty means no city filter.
     */
    private String city_code = "";
    private String searchtxt;

    private TextView tv_menu;
    private LinearLayout ll_bar;
    private FrameLayout fl_empty;
    private View view_bottom;

    //城市
    private LinearLayout ll_city;
    private TextView tv_city;
    private ImageView iv_city_unfold;

    /**
     * Request code passed to SearchActivity and checked in onActivityResult to pick up the search
     * text.
     */
    private static final int CODE_SEARCH = 0x11;

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    @Override
    protected boolean showRecordLayout() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Favourites and upload both need a network connection; without one a toast is shown
            // and nothing opens.
            case R.id.iv_favorites:
                boolean isNet = SystemUtil.isNetworkConnected(getmActivity());
                if (!isNet) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                //案例收藏
                CaseFavoriteActivity.newIntent(this);
                break;
            case R.id.iv_upload:
                boolean isNet2 = SystemUtil.isNetworkConnected(getmActivity());
                if (!isNet2) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                //上传案例
                jumpToActivity(CaseDraftsActivity.class);
                break;
            // Leaves search mode: the toolbar returns, the search bar hides, and every filter,
            // including the search text, is cleared.
            case R.id.ll_black:
                mToolbar.setVisibility(View.VISIBLE);
                ll_bar_search.setVisibility(View.GONE);
                resetData("");
                break;
            case R.id.ll_search://搜索
            // Both entries open the search screen; the keyword comes back through
            // onActivityResult.
            case R.id.tv_bar_search:
                SearchActivity.newIntent(this, CODE_SEARCH, 2);//案例
                break;
            case R.id.tv_ranktype://排列方式
                showRankPop();

                break;
            case R.id.tv_reset://重置
                resetData("");
                break;
            case R.id.tv_screen://筛选
                // Highlighted while the filter popup is open; the popup's dismiss override
                // restores the grey colour.
                tv_screen.setTextColor(getResources().getColor(R.color.color_text1));
                showFilterPop();
                break;
            case R.id.tv_type://案例格式
                showTypePop();
                break;
            case R.id.ll_city://城市选择
                // Highlighted with the folded arrow while the city popup is open; the city popup's
                // dismiss override restores both.
                tv_city.setTextColor(getResources().getColor(R.color.color_text1));
                iv_city_unfold.setImageResource(R.mipmap.fold_dark);
                showCityPop();
                break;
        }
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        bindToolbar(toolbar);
        tv_menu = findViewById(R.id.tv_menu);
        tv_screen = findViewById(R.id.tv_screen);
        ll_bar = findViewById(R.id.ll_bar);
        view_bottom = findViewById(R.id.view_bottom);

        recyclerView = findViewById(R.id.recyclerView);
        //两列
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        //间隔
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5.0F, this)));
        // Item size does not depend on adapter content, so the RecyclerView can skip re-measuring
        // itself when the data changes.
        recyclerView.setHasFixedSize(true);

        tv_menu.setOnClickListener(new MenuOnClickListener());
        tv_screen.setOnClickListener(this);//筛选
        iv_upload = findViewById(R.id.iv_upload);
        iv_favorites = findViewById(R.id.iv_favorites);
        tv_type = findViewById(R.id.tv_type);
        tv_ranktype = findViewById(R.id.tv_ranktype);
        ll_search = findViewById(R.id.ll_search);
        ll_bar_search = findViewById(R.id.ll_bar_search);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_search = findViewById(R.id.tv_bar_search);
        ll_empty = findViewById(R.id.ll_empty);
        tv_reset = findViewById(R.id.tv_reset);
        fl_empty = findViewById(R.id.fl_empty);

        ll_city = findViewById(R.id.ll_city);
        tv_city = findViewById(R.id.tv_city);
        iv_city_unfold = findViewById(R.id.iv_city_unfold);
        iv_upload.setOnClickListener(this);
        iv_favorites.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_ranktype.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_bar_search.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        // Starting state: no attribute groups, empty search, default sort and all formats; these
        // must be set before the first requestDatas call.
        attrs = new ArrayList<>();
        searchtxt = "";
        ranktype = 0;
        type = 0;

        listType = new ArrayList<>();
        listType.add("默认排序");
        listType.add("最新排序");
        listType.add("最热排序");
        listCase = new ArrayList<>();
        listCase.add("全部案例");
        listCase.add("VR案例");
        listCase.add("CAD案例");

        // The query in requestDatas needs this instance, so it must be assigned before that call.
        realm = AppApplication.getRealm();
        requestDatas(attrs, searchtxt, ranktype, type);

    }

    //筛选
    private void showFilterPop() {
        if (caseFilterWindow == null) {
            // Overrides hook the popup's confirm and dismiss events into this screen's state.
            caseFilterWindow = new CaseFilterWindow(getmActivity()) {
                @Override
                public void onDefine(List<List<String>> selectId, String attr_id_str) {
                    // The popup's selection replaces attrs wholesale; the id string is sent to the
                    // server (skipped when empty), then the list is re-queried.
                    attrs = selectId;
                    saveCaseAttr(attr_id_str);
                    requestDatas(attrs, searchtxt, ranktype, type);

                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_screen.setTextColor(getResources().getColor(R.color.color_999999));
                }
            };
        }
        // Popup height is matched to fl_empty, so it covers the list area under ll_bar where it is
        // shown.
        caseFilterWindow.setHeight(fl_empty.getHeight());
        caseFilterWindow.show(ll_bar);
    }

    //排列方式
    private void showRankPop() {
        // The highlight colour is set only when a popup is created; because the field is nulled
        // after each use, that happens on every opening.
        if (caseRankingPopupWindows == null) {
            tv_ranktype.setTextColor(getResources().getColor(R.color.color_text1));
            caseRankingPopupWindows = new RankingPopupWindows(this, listType, ranktype, new RankingPopupWindows.OnCaseRankingPopupListener() {

                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    tv_ranktype.setTextColor(getResources().getColor(R.color.color_text2));
                    // The popup is closed and dropped before the list check, so it goes away even
                    // when the selection is empty; the dismiss listener also nulls the field, so
                    // closing without choosing has the same effect.
                    if (caseRankingPopupWindows != null) {
                        caseRankingPopupWindows.dismiss();
                        caseRankingPopupWindows = null;
                    }
                    // An empty or null list leaves the current sort unchanged.
                    if (list == null || list.isEmpty()) return;
                    // The position is both the new ranktype and the label index; for example
                    // position 2 shows "最热排序" and sorts by click_num.
                    ranktype = position;
                    tv_ranktype.setText(listType.get(position));
                    requestDatas(attrs, searchtxt, ranktype, type);
                }
            });
            caseRankingPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (caseRankingPopupWindows != null) {
                        caseRankingPopupWindows.dismiss();
                        caseRankingPopupWindows = null;
                    }
                }
            });
        }
        caseRankingPopupWindows.setHeight(fl_empty.getHeight());
        caseRankingPopupWindows.show(ll_bar);
    }

    //案例格式
    private void showTypePop() {
        if (typePopup == null) {
            tv_type.setTextColor(getResources().getColor(R.color.color_text1));
            typePopup = new RankingPopupWindows(this, listCase, type, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    tv_type.setTextColor(getResources().getColor(R.color.color_text2));
                    if (typePopup != null) {
                        typePopup.dismiss();
                        typePopup = null;
                    }
                    // An empty or null list leaves the current format unchanged.
                    if (list == null || list.isEmpty()) return;
                    // For example position 1 shows "VR案例" and requestDatas keeps only records
                    // whose isVR is "1".
                    type = position;
                    tv_type.setText(listCase.get(position));
                    requestDatas(attrs, searchtxt, ranktype, type);
                }
            });
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (typePopup != null) {
                        // Unlike the ranking popup, the colour is also restored here, so it resets
                        // even when the popup closes without a choice.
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


    //选择城市
    private void showCityPop() {
        if (cityPopupWindows == null) {
            cityPopupWindows = new CityPopupWindows(this) {
                @Override
                public void searchCity(CityBean cityBean) {
                    // A null city clears the city filter rather than keeping the previous one.
                    if (cityBean == null) {
                        city_code = "";
                    } else {
                        city_code = cityBean.getCode();
                    }
                    requestDatas(attrs, searchtxt, ranktype, type);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_city.setTextColor(getResources().getColor(R.color.color_999999));
                    iv_city_unfold.setImageResource(R.mipmap.unfold_default);
                }
            };
        }
        cityPopupWindows.setHeight(fl_empty.getHeight());
        cityPopupWindows.show(ll_bar);
    }

    /**
     * Starts again from every approved record on each call and narrows with successive where()
     * queries on the previous results, so each filter applies on top of the ones before it.
     */
    protected void requestDatas(List<List<String>> attrs, String searchtxt, int ranktype, int type) {
        Log.e(TAG, "requestDatas== searchtxt=" + searchtxt + ",ranktype=" + ranktype);
        // Only records whose status, ischeck and isback are all "1" are shown.
        realmResults = realm.where(CaseBean.class).equalTo("status", "1").equalTo("ischeck", "1").equalTo("isback", "1")
                .findAll();//只显示审核后的数据
        if (!TextUtils.isEmpty(searchtxt)) {
            // Wraps the text in Realm like-wildcards: "abc" becomes "*abc*", matching a case name,
            // product model number or product name containing it, ignoring case. Only the
            // parameter is changed; the field keeps the raw text.
            searchtxt = "*" + searchtxt + "*";
            realmResults = realmResults.where()
                    .like("case_name", searchtxt, Case.INSENSITIVE).or()
                    .like("product_list.model_number", searchtxt, Case.INSENSITIVE).or()
                    .like("product_list.product_name", searchtxt, Case.INSENSITIVE)
                    .findAll();
        }

        //属性筛选
        if (attrs != null && attrs.size() > 0) {
            // For example attrs [[a, b], [c]] first keeps cases whose attrs.sattrs.id includes a
            // or b, then from those keeps cases that also include c.
            for (int i = 0; i < attrs.size(); i++) {
                List<String> list = attrs.get(i);
                String[] ids = attrs.get(i).toArray(new String[list.size()]);
                realmResults = realmResults.where()
                        .in("attrs.sattrs.id", ids)
                        .findAll();
            }
        }
        // Every sort orders by is_top ascending first, then by the chosen key descending: sort for
        // 0, id for 1, click_num for 2. Any other value leaves the order unsorted.
        if (ranktype == 0) {//后台排序:置顶》》》后台排序
            realmResults = realmResults.where()
                    .sort(new String[]{"is_top", "sort"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING})
                    .findAll();
        } else if (ranktype == 1) {//最新排序:置顶》》》上传时间
            realmResults = realmResults.where()
                    .sort(new String[]{"is_top", "id"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING})
                    .findAll();
        } else if (ranktype == 2) {//最热排序:置顶》》》点击量
            realmResults = realmResults.where()
                    .sort(new String[]{"is_top", "click_num"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING})
                    .findAll();
        }

        // The format filter runs after sorting; type 0 or any value other than 1 or 2 adds no
        // filter.
        if (type == 1) {//VR案例
            realmResults = realmResults.where()
                    .equalTo("isVR", "1")
                    .findAll();
        } else if (type == 2) {//CAD案例
            realmResults = realmResults.where()
                    .equalTo("isCAD", "1")
                    .findAll();
        }

        //city
        if (!TextUtils.isEmpty(city_code)) {
            // Applied only when a city was picked in the city popup.
            realmResults = realmResults.where()
                    .equalTo("city_code", city_code)
                    .findAll();
        }

        // The toast reports the count, and the empty view shows only when nothing matched.
        showToast("匹配" + realmResults.size() + "个结果");
        if (realmResults.size() > 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
        // A fresh adapter and listener are created on every query, so the listener always refers
        // to the latest realmResults.
        adapter = new CaseAdapter(this, realmResults, true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Toggling a favourite requires a network connection, even though the local write
                // happens first.
                boolean isNet = SystemUtil.isNetworkConnected(getmActivity());
                if (!isNet) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                CaseBean data = realmResults.get(position);
                FavOffLineBean offLineBean = new FavOffLineBean();
                offLineBean.setCase_id("" + data.getId());
                offLineBean.setToken(LoginManager.getInstance().getUserToken());
                // The new state is "2" when the case is currently "1" and "1" for any other value;
                // for example is_fav "1" gives state "2", and the toast then reports the removal.
                offLineBean.setState("1".equals(data.getIs_fav()) ? "2" : "1");
                // Realm allows changes to a managed object only inside a transaction; the record
                // is updated here so the grid reflects the new flag.
                realm.beginTransaction();
                realmResults.get(position).setIs_fav("1".equals(data.getIs_fav()) ? "2" : "1");
                realm.commitTransaction();
                favOffLine(offLineBean);
                // The message is read from the record after the commit, so it reflects the new
                // flag.
                ToastUtil.showToastSHORT("1".equals(realmResults.get(position).getIs_fav()) ? "案例收藏成功" : "案例取消收藏成功");
            }
        });
    }

    /**
     * Keeps a queue of favourite changes as a JSON list under the CASE_FAV preference key and
     * sends the whole queue each time; entries stay queued until a send succeeds and then go out
     * again with the next toggle.
     */
    private void favOffLine(FavOffLineBean offLineBean) {
        String json = SPUtils.getInstance().getString(DownTag.CASE_FAV.name(), "");
        List<FavOffLineBean> list = null;
        // A missing or empty key, or a result that parses to null, starts a new list.
        if (!TextUtils.isEmpty(json)) {
            list = ConvertGson.fromJson(json, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();

        }
        list.add(offLineBean);
        // The queue is saved before the request, so the new entry is kept if the request fails.
        SPUtils.getInstance().put(DownTag.CASE_FAV.name(), ConvertGson.toJson(list));
        CaseManager.getInstance().caseFavOffLine(ConvertGson.toJson(list), new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                // Clears the queue only after the server accepts it.
                SPUtils.getInstance().put(DownTag.CASE_FAV.name(), "");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult===requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only handles the search request and only when a result intent is present; the local
        // searchtxt shadows the field, and resetData copies it into the field.
        if (requestCode == CODE_SEARCH && data != null) {
            String searchtxt = data.getStringExtra("search");
            // Enters search mode: the toolbar hides and the search bar shows the keyword.
            mToolbar.setVisibility(View.GONE);
            ll_bar_search.setVisibility(View.VISIBLE);
            tv_bar_search.setText(searchtxt);
            // Records the keyword on the server, then clears all other filters and searches by it
            // alone.
            saveCaseSearchtxt(searchtxt);
            resetData(searchtxt);
        }
    }

    //记录搜索关键字
    private void saveCaseSearchtxt(String search) {
        // Empty keywords are not sent.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        CaseManager.getInstance().saveCaseSearchtxt(search, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "案例搜索关键字记录");
            }
        });
    }

    //记录筛选属性
    private void saveCaseAttr(String attr_id_str) {
        // Nothing is sent when no attributes were chosen.
        if (TextUtils.isEmpty(attr_id_str)) {
            return;
        }
        CaseManager.getInstance().saveCaseAttr(attr_id_str, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "案例属性记录");
            }
        });
    }

    /**
     * Returns every filter to its default and sets the search text. Dropping caseFilterWindow
     * makes the next filter popup start without the old selections, and both labels go back to
     * index 0.
     */
    private void resetData(String search) {
        attrs.clear();
        caseFilterWindow = null;
        ranktype = 0;
        type = 0;
        city_code = "";
        searchtxt = search;
        tv_ranktype.setText(listType.get(0));
        tv_type.setText(listCase.get(0));
        requestDatas(attrs, searchtxt, ranktype, type);
    }

    @Override
    public void onBackPressed() {
        // A hidden toolbar means search mode is active; back leaves search mode and clears the
        // filters instead of closing the screen.
        if (mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);
            ll_bar_search.setVisibility(View.GONE);
            resetData("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm obtained in initView before the activity is torn down; the null and
        // isClosed checks avoid closing it twice.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

}
