/*
 * Shows the user's favorited cases in a two-column grid and lets them unfavorite straight from the
 * list. The superclass drives the screen through the hooks here. onSearch fetches the favorites
 * matching the search text from CaseManager and replaces the adapter data. setLayoutManager,
 * getDecoration and setAdapter supply the grid. Unfavoriting queues a record in SPUtils, sends the
 * queue and marks the locally cached CaseBean in Realm, but the list is reloaded only after the
 * server accepts the queue.
 */
package com.solbelor.overland_smi.activity.cases;

import android.app.Activity;
import android.content.Intent;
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
import com.solbelor.overland_smi.activity.utils.FavoriteActivity;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CaseFav;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 案例收藏
 */
public class CaseFavoriteActivity extends FavoriteActivity<CaseFav> {
    public static void newIntent(Activity context) {
        Intent intent = new Intent(context, CaseFavoriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSearch(String searchTxt) {
        // The raw Response is cast to the declared generic type. setNewData replaces the data
        // rather than appending, so each search shows only the latest result set.
        CaseManager.getInstance().getCaseFav(searchTxt, new DialogCallback<BaseRespone<ListBean<CaseFav>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<CaseFav>> respone = (BaseRespone<ListBean<CaseFav>>) response.body();
                ListBean<CaseFav> bean = respone.data;
                List<CaseFav> list = bean.getList();
                getAdapter().setNewData(list);
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getDecoration() {
        // Puts 3 dp of spacing between grid cells, converted to pixels for the current screen
        // density.
        return new GridItemDecoration(ConvertUtils.dp2px(3, this));
    }

    @Override
    protected RecyclerView.LayoutManager setLayoutManager() {
        return new GridLayoutManager(CaseFavoriteActivity.this, 2);
    }

    @Override
    protected BaseQuickAdapter<CaseFav, BaseViewHolder> setAdapter() {
        return new BaseQuickAdapter<CaseFav, BaseViewHolder>(R.layout.item_case) {
            @Override
            protected void convert(BaseViewHolder helper, CaseFav item) {
                ImageView iv_fav = helper.getView(R.id.iv_fav);
                // Every row here is a favorite, so the heart icon is always drawn in its selected
                // state.
                iv_fav.setImageResource(R.mipmap.list_fav_select);
                // setGone shows the VR tag only when the flag is the string "1"; any other value,
                // including null, hides it. The same rule drives the CAD tag below.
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
                // Visibility is reset first because a recycled view may still be hidden from an
                // earlier row. Star 5 gives "A+", 4 gives "A" and 3 gives "B", while any other
                // value, for example 0 or 2, hides the grade.
                tv_grade.setVisibility(View.VISIBLE);
                if (item.getStar() == 5) {
                    tv_grade.setText("A+");
                } else if (item.getStar() == 4) {
                    tv_grade.setText("A");
                } else if (item.getStar() == 3) {
                    tv_grade.setText("B");
                } else {
                    tv_grade.setVisibility(View.GONE);
                }
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                // The cover is loaded from the preview path under the local hidden storage
                // directory, not from a server URL.
                GlideUtil.displayCacheImgSmall(getmActivity(),  Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
                //取消收藏事件
                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State "2" marks the record as an unfavorite. The id is turned into a
                        // string because the offline record holds it as text.
                        FavOffLineBean offLineBean = new FavOffLineBean();
                        offLineBean.setCase_id(item.getId() + "");
                        offLineBean.setToken(LoginManager.getInstance().getUserToken());
                        offLineBean.setState("2");
                        favOffLine(offLineBean);
                        // The cached case is updated at once so that code reading Realm sees it as
                        // no longer favorited. If no CaseBean with this id is cached, nothing
                        // changes.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                CaseBean bean = realm.where(CaseBean.class).equalTo("id", item.getId()).findFirst();
                                if (bean != null) {
                                    bean.setIs_fav("2");
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CaseFav item = getAdapter().getItem(position);
        // Opens the detail screen with this case's id and a fixed request code.
        CaseDetailActivity.newIntent(CaseFavoriteActivity.this, item.getId(), 4097);
    }
    /**
     * 离线收藏
     */
    private void favOffLine(FavOffLineBean bean) {
        // Appends the new record to any pending list stored under CASE_FAV and sends the whole
        // list. The list is stored before sending; storage is emptied only when the server
        // accepts it, and the list is then reloaded with the current search text.
        List<FavOffLineBean> lineBeans = null;
        // An empty or missing value means nothing is pending.
        String json = SPUtils.getInstance().getString(DownTag.CASE_FAV.name(), "");
        if (!TextUtils.isEmpty(json)) {
            lineBeans = ConvertGson.fromJson(json, new TypeToken<List<FavOffLineBean>>() {}.getType());
        }
        // Covers both an empty store and JSON that parses to null.
        if (lineBeans == null) {
            lineBeans = new ArrayList<>();
        }
        lineBeans.add(bean);
        // Saving before the request means the record survives a failed or cancelled call and is
        // sent again with the next unfavorite.
        SPUtils.getInstance().put(DownTag.CASE_FAV.name(), ConvertGson.toJson(lineBeans));
        CaseManager.getInstance().caseFavOffLine(ConvertGson.toJson(lineBeans),
                new DialogCallback<BaseRespone>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone> response) {
                        //离线收藏成功清空
                        SPUtils.getInstance().put(DownTag.CASE_FAV.name(), "");
                        // Reloading with the current search text drops the unfavorited case from
                        // the grid.
                        onSearch(searchTxt);
                    }
                });
    }

}
