/*
 * Screen that lists marketing events for the logged-in user and lets them filter the list by
 * status. initData reads the login bean and loads the list through MarketManager. The filter popup
 * changes the status field and reloads, and the adapter binds each event's title, date range,
 * status badge and cover. Tapping an event opens either the level screen or the detail screen,
 * chosen from a permission check and flags on the login bean.
 */
package com.solbelor.overland_smi.activity.market;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.bean.MarketBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.TimeUtils;
import com.solbelor.overland_smi.widget.pop.RankingPopupWindows;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private TextView tv_status;
    private ImageView iv_status;
    private RelativeLayout rl_bar;
    private RecyclerView recyclerView;

    /**
     * Popup labels; each entry's index doubles as the status sent to the server. Index 1 is sent
     * as "1", index 2 as "2", and index 0 as an empty string meaning no filter.
     */
    private List<String> listStatus;
    private RankingPopupWindows statusPopup;
    /**
     * Null until a filter is picked, so the first load sends null. After that it holds "" for all
     * events or the chosen index as text.
     */
    private String status;
    private String level_id;
    /**
     * Kept across popups so that a newly built popup opens on the last choice.
     */
    private int status_index = 0;
    private LoginBean loginBean;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = this.findViewById(R.id.ll_black);
        iv_bar_title = this.findViewById(R.id.iv_bar_title);
        tv_status = this.findViewById(R.id.tv_status);
        iv_status = this.findViewById(R.id.iv_status);
        rl_bar = this.findViewById(R.id.rl_bar);
        recyclerView = this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this))
                .setTopHeight(ConvertUtils.dp2px(16, this)));
        // mAdapter is set by a field initializer, so it already exists here even though it is
        // declared further down.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_status.setOnClickListener(this);
        iv_status.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketBean item = mAdapter.getItem(position);
                // Without the permission, or for a shop user without multiple levels, the detail
                // screen opens with the user's level_id. A non-shop user with the permission, or a
                // shop user with multiple levels, gets the level screen instead. Flags are
                // compared to the string "1", so null or any other value counts as off.
                if (LoginManager.getInstance().getUserPermission("d6e1e230-dbdd-4813-b127-6138189121d5")) {
                    if ("1".equals(loginBean.getIs_shop())) {
                        if ("1".equals(loginBean.getIs_more_level())) {
                            MarketLevelActivity.newInstance(getmActivity(), item.getId());
                        } else {
                            MarketDetailActivity.newInstance(getmActivity(), item.getId(), level_id);
                        }
                    } else {
                        MarketLevelActivity.newInstance(getmActivity(), item.getId());
                    }
                } else {
                    MarketDetailActivity.newInstance(getmActivity(), item.getId(), level_id);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        iv_bar_title.setText("营销活动");
        listStatus = new ArrayList<>();
        listStatus.add("全部");
        listStatus.add("进行中");
        listStatus.add("已过期");
        // The login bean is dereferenced at once, so this screen needs a logged-in user. The bean
        // is also kept for the item click routing.
        loginBean = LoginManager.getInstance().getLoginBean();
        level_id = loginBean.getLevel_id();
        getEventList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_status:
            case R.id.tv_status:
                showStatusPop();
                break;
        }
    }

    //获取营销活动列表
    private void getEventList() {
        // Each call replaces the whole adapter data set with the server list for the current
        // status; no paging is done.
        MarketManager.getInstance().getEventList(status, new DialogCallback<BaseRespone<ListBean<MarketBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<MarketBean>>> response) {
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    private BaseViewAdapter<MarketBean> mAdapter = new BaseViewAdapter<MarketBean>(R.layout.item_market) {
        @Override
        protected void convert(BaseViewHolder helper, MarketBean item) {
            helper.setText(R.id.tv_title, item.getEvent_name());
            // Dates arrive as yyyy-MM-dd and are shown dot-separated as yyyy.MM.dd, then joined
            // into one range string.
            String start_time = TimeUtils.date2String(TimeUtils.string2Date(item.getStart_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
            String end_time = TimeUtils.date2String(TimeUtils.string2Date(item.getEnd_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
            helper.setText(R.id.tv_time, start_time + "—" + end_time);

            TextView tv_status = helper.getView(R.id.tv_status);
            TextView tv_ticket = helper.getView(R.id.tv_ticket);
            // The ticket tag is visible only for events of type "1" and hidden for every other
            // type.
            helper.setGone(R.id.tv_ticket, "1".equals(item.getType()));
            // Status "1" counts as ongoing. Any other value, null included, is shown as expired,
            // and the selected state is set on both badges to match.
            if ("1".equals(item.getStatus())) {
                tv_status.setSelected(true);
                tv_ticket.setSelected(true);
                tv_status.setText("进行中");
            } else {
                tv_status.setSelected(false);
                tv_ticket.setSelected(false);
                tv_status.setText("已过期");
            }
            //活动封面
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getEvent_img(), ApiManager.IMG_T),
                    GlideUtil.getImgRoundOptionsSmall(2), helper.<ImageView>getView(R.id.iv_cover));
        }
    };

    //活动状态弹框
    private void showStatusPop() {
        // The arrow stays selected while the popup is open; the dismiss listener clears it.
        iv_status.setSelected(true);
        // Both a selection and a dismissal null the popup, so a fresh one is built on each tap and
        // picks up the current status_index.
        if (statusPopup == null) {
            statusPopup = new RankingPopupWindows(this, listStatus, status_index, new RankingPopupWindows.OnCaseRankingPopupListener() {

                @Override
                public void onCaseRankingPopupListener(List yearList, int position) {
                    if (statusPopup != null) {
                        statusPopup.dismiss();
                        statusPopup = null;
                    }
                    // A null or empty list leaves the filter unchanged; the popup has already been
                    // closed by this point.
                    if (yearList == null || yearList.isEmpty()) {
                        return;
                    }
                    status_index = position;
                    // Index 0 restores the default label instead of showing the first entry, and
                    // clears the selected look. For example, picking index 2 shows
                    // listStatus.get(2), sets status to "2" and reloads the list.
                    tv_status.setText(position > 0 ? listStatus.get(position) : "活动状态");
                    tv_status.setSelected(position > 0);
                    status = status_index > 0 ? status_index + "" : "";
                    getEventList();
                }

            });
            statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field here makes the next tap build a new popup.
                    if (statusPopup != null) {
                        statusPopup.dismiss();
                        statusPopup = null;
                    }
                    iv_status.setSelected(false);
                }
            });
        }
        statusPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored under the title bar, so the options drop down below it.
        statusPopup.showAsDropDown(rl_bar);
    }

}
