/*
 * Shows a two-column grid of cases, either the user's favourites (type 1) or recommended cases
 * (any other type), reloaded on every refresh. Favourites come from the server, while
 * recommendations come either from RecordManager or from the server by record id. Tapping a card
 * opens the case detail screen for result, and its return triggers a reload. Tapping the favourite
 * icon queues an unfavourite change in shared preferences, submits the whole queue, marks the
 * cached Realm case as not favourite, then refreshes. The Realm instance is opened in onCreate and
 * closed in onDestroy, so the click handlers depend on that lifetime.
 */
package com.solbelor.overland_smi.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.cases.CaseDetailActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CaseFav;
import com.solbelor.overland_smi.bean.CustomerRecordBean;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏或推荐的案场列表，点击跳转详情
 */
public class CaseRCFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Built once in getAdapter; both loaders replace its whole content through setNewData.
     */
    private BaseViewAdapter<CaseFav> adapter;
    public static final String TYPE = "Type";
    /**
     * Any value other than 1 takes the recommendation path in onRefresh, and 2 also hides the
     * favourite icon on each card.
     */
    private int type = 1;  // 1收藏的案场 2 如果传入id是我的推荐，否则是我推荐的案场
    /**
     * Request code handed to the detail screen; onActivityResult reloads the list when it comes
     * back.
     */
    public static final int CODE_FAV = 4097;
    public static final String RECORD_ID = "record_id";
    /**
     * Empty means the user's own recommendations are read locally; a non-empty id fetches that
     * record from the server.
     */
    private String record_id;

    /**
     * Without a record id, onCreate reads RECORD_ID as "" and getCustomerRecord takes the local
     * branch.
     */
    public static CaseRCFragment newInstance(int type) {
        CaseRCFragment caseRCFragment = new CaseRCFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        caseRCFragment.setArguments(args);
        return caseRCFragment;
    }

    public static CaseRCFragment newInstance(int type, String record_id) {
        CaseRCFragment caseRCFragment = new CaseRCFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(RECORD_ID, record_id);
        caseRCFragment.setArguments(args);
        return caseRCFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type stays 1 and record_id stays null, which TextUtils.isEmpty treats
        // like "".
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE, 1);
            record_id = getArguments().getString(RECORD_ID, "");
        }
        // Must be set before any favourite click runs a transaction; onDestroy closes it.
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
        // resultCode is not checked, so leaving the detail screen in any way reloads, picking up
        // favourite changes made there.
        if (requestCode == CODE_FAV) {
            onRefresh();
        }
    }

    protected Realm realm;

    @Override
    protected void initView(RecyclerView mRv) {
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5, getContext())));
        // getAdapter assigns the field, so it has to run before setAdapter.
        getAdapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Offline, only the spinner is stopped and the current list stays as it is.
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

    private void getAdapter() {
        adapter = new BaseViewAdapter<CaseFav>(R.layout.item_case) {

            @Override
            protected void convert(BaseViewHolder helper, CaseFav item) {
                ImageView iv_fav = helper.getView(R.id.iv_fav);
                // Every card in the favourites list is a favourite, so the icon is always drawn
                // selected; type 2 hides it, so no unfavourite click is possible there.
                iv_fav.setImageResource(R.mipmap.list_fav_select);
                if (type == 2) {
                    iv_fav.setVisibility(View.GONE);
                }
                // setGone(id, true) makes the view visible, so the VR tag shows only when isVR is
                // exactly "1"; the CAD tag follows the same rule.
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
                helper.setText(R.id.tv_name, item.getCase_name());
                TextView tv_grade = helper.getView(R.id.tv_grade);
                // Set visible first because a recycled holder may have been hidden by an earlier
                // item.
                tv_grade.setVisibility(View.VISIBLE);
                // Star 5 gives "A+", 4 gives "A", 3 gives "B"; anything else, such as 2 or 0,
                // hides the grade.
                if (item.getStar() == 5) {
                    tv_grade.setText("A+");
                } else if (item.getStar() == 4) {
                    tv_grade.setText("A");
                } else if (item.getStar() == 3) {
                    tv_grade.setText("B");
                } else {
                    tv_grade.setVisibility(View.GONE);
                }
                ImageView view = helper.getView(R.id.iv_cover);
                String url = "";
                // A preview already saved under the hidden storage path is loaded from disk;
                // otherwise a remote thumbnail URL is built from the same preview name.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())) {
                    url = Constants.SDCARD_HIDE_PATH + item.getPreview();
                } else {
                    url = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                }
                GlideUtil.displayCacheImgSmall(getActivity(), url, helper.getView(R.id.iv_cover));
                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //2.案场收藏（取消收藏）
                        FavOffLineBean offLineBean = new FavOffLineBean();
                        // The token is stored with the change so the queued record can be
                        // submitted later for this user.
                        offLineBean.setCase_id(item.getId() + "");
                        offLineBean.setToken(LoginManager.getInstance().getUserToken());
                        offLineBean.setState("2");
                        // The server call is asynchronous, so the Realm update and refresh below
                        // go ahead without waiting for it.
                        favOffLine(offLineBean);
                        // executeTransaction runs synchronously, so the cached case is marked "2"
                        // before onRefresh; a case not stored locally is skipped.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                //更新本地案场的收藏状态
                                CaseBean bean = realm.where(CaseBean.class).equalTo("id", item.getId()).findFirst();
                                if (bean != null) {
                                    bean.setIs_fav("2");
                                }
                            }
                        });
                        // Online, this reloads the list from the server; offline it only stops the
                        // spinner, so the card stays until a later online refresh.
                        onRefresh();
                    }
                });
            }
        };
        // Shown whenever setNewData receives an empty list.
        adapter.setEmptyView(getEmptyView());
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CaseFav item = (CaseFav) adapter.getItem(position);
        // The id goes to the detail screen with CODE_FAV, so its return reloads this list.
        CaseDetailActivity.newIntent(getActivity(), item.getId(), CODE_FAV);
    }

    private void getFavData() {
        CaseManager.getInstance().getCaseFav("", new DialogCallback<BaseRespone<ListBean<CaseFav>>>(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                // The raw Response is cast to the callback's type, and data and its list are used
                // without null checks.
                BaseRespone<ListBean<CaseFav>> respone = (BaseRespone<ListBean<CaseFav>>) response.body();
                ListBean<CaseFav> bean = respone.data;
                List<CaseFav> list = bean.getList();
                adapter.setNewData(list);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the spinner stops either
                // way.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    public void getCustomerRecord() {
        // The local list is read synchronously, so the spinner can be stopped at once.
        if (TextUtils.isEmpty(record_id)) {//自己推荐的
            adapter.setNewData(RecordManager.getInstance().getCaseFooter());
            getSwipeRefreshLayout().setRefreshing(false);
        } else {//别人推荐的
            MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseRespone<CustomerRecordBean>>() {

                @Override
                public void onSuccess(Response response) {
                    BaseRespone<CustomerRecordBean> baseRespone = (BaseRespone<CustomerRecordBean>) response.body();
                    CustomerRecordBean customerRecordBean = baseRespone.data;
                    // Replaces the grid with the record's case list.
                    adapter.setNewData(customerRecordBean.getCase_list());
                }

                @SuppressLint("NewApi")
                @Override
                public void onFinish() {
                    super.onFinish();
                    getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        }
    }

    /**
     * The queue persists across failures: if an earlier change for case 7 was never sent,
     * unfavouriting case 9 stores and submits [7, 9], and both stay queued until a submit
     * succeeds.
     */
    private void favOffLine(FavOffLineBean bean) {
        String json = SPUtils.getInstance().getString(DownTag.CASE_FAV.name(), "");
        List<FavOffLineBean> lineBeans = null;
        // An absent or empty key skips parsing; the null check below then also covers a parse that
        // yields null.
        if (!TextUtils.isEmpty(json))
            lineBeans = ConvertGson.fromJson(json, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        if (lineBeans == null)
            lineBeans = new ArrayList<>();
        //追加本次的收藏变更记录
        lineBeans.add(bean);
        // Written before the network call, so the change survives a failed request or the app
        // closing.
        SPUtils.getInstance().put(DownTag.CASE_FAV.name(), ConvertGson.toJson(lineBeans));
        //提交离线收藏记录，成功后清空本地缓存
        CaseManager.getInstance().caseFavOffLine(ConvertGson.toJson(lineBeans), new DialogCallback<BaseRespone>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                // Stored as "", which the next call treats as an empty queue.
                SPUtils.getInstance().put(DownTag.CASE_FAV.name(), "");
            }
        });

    }

}
