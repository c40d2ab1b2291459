/*
 * Shows the organisation as a drill-down list built from one flat member list. getMemberList
 * fetches every member into allList and shows the root members. Tapping a group (types 1) pushes
 * the current page on oldList and shows that group's direct children, and back pops one page
 * before leaving the screen. Tapping any other member opens MemberInfoActivity for a result, and a
 * RESULT_OK reply reloads the tree. Every page lists groups before other members, and each resume
 * refetches the verification list to update the count badge.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MemberBean;
import com.solbelor.overland_smi.bean.MemberList;
import com.solbelor.overland_smi.bean.VerifyBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for MemberInfoActivity; onActivityResult reloads the tree only for a RESULT_OK
     * reply carrying this code.
     */
    private static final int REQUEST_CODE = 0x1010;
    private LinearLayout ll_black;
    private TextView iv_bar_title, tv_verify_num;
    private LinearLayout ll_search;
    private RecyclerView recycler_view;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    /**
     * Stack of earlier pages, newest last. Each group tap pushes the page being left and back pops
     * it. A full reload clears it, so it never holds pages built from an older allList.
     */
    private List<List<MemberBean>> oldList = new ArrayList<>();
    /**
     * Every member from the last load, scanned by getSuperiorData and getLowerData. It is null
     * until the first response, so neither helper may run before then.
     */
    private List<MemberBean> allList;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        tv_verify_num = findViewById(R.id.tv_verify_num);
        ll_search = findViewById(R.id.ll_search);
        recycler_view = findViewById(R.id.recycler_view);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new LinearItemDecoration(1, 2, Color.parseColor("#DBDBDB")));
        // mAdapter is a field initialised when the activity is constructed, before initView runs,
        // so it already exists when it is attached here.
        recycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        iv_bar_title.setText("员工管理");

        // The tree is loaded once here. onResume refreshes only the badge, so coming back from
        // another screen keeps the current page and the stack.
        getMemberList();
    }


    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the badge is refreshed after returning
        // from any screen, VerifyActivity included.
        getCheckMemberlist();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        findViewById(R.id.ll_verify).setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean bean = (MemberBean) adapter.getItem(position);
                // Groups drill down in place; any other types value is treated as a person and
                // opens the detail screen.
                if (bean.getTypes() == 1) {
                    // The current page is pushed before it is replaced so back can restore it.
                    oldList.add(mAdapter.getData());
                    // The children are the members whose plevel_id equals this group's level_id.
                    // For example, a group with level_id "5" shows every member whose plevel_id is
                    // "5".
                    List<MemberBean> managerList = getLowerData(bean.getLevel_id());
                    mAdapter.setNewData(managerList);
                } else {
                    MemberInfoActivity.newIntent(getmActivity(), bean.getId(), REQUEST_CODE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.ll_search:
                MemberSearchActivity.newIntent(this);
                break;
            case R.id.ll_verify:
                jumpToActivity(VerifyActivity.class);
                break;
            case R.id.tv_refresh_data:
                // 加载审核列表数据
                getCheckMemberlist();
                // 刷新组织结构数据
                getMemberList();
                break;
        }
    }

    /**
     * 审核列表
     */
    private void getCheckMemberlist() {
        // Requests the list with argument "2" and counts the entries whose types is also "2". For
        // example, entries typed "2", "1", "2" give a count of 2. A null or empty list counts as
        // zero, and a zero count hides the badge.
        MineManager.getInstance().getCheckMemberlist("2", new JsonCallback<BaseRespone<ListBean<VerifyBean>>>() {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<VerifyBean>> baseRespone = (BaseRespone<ListBean<VerifyBean>>) response.body();
                ListBean<VerifyBean> listBean = baseRespone.data;
                List<VerifyBean> dataList = listBean.getList();
                int count = 0;
                if (dataList != null && !dataList.isEmpty()) {
                    for (VerifyBean bean : dataList) {
                        if ("2".equals(bean.getTypes())) {
                            count++;
                        }
                    }
                }
                if (count > 0) {
                    // Concatenating with "" passes a String, so setText shows the number rather
                    // than reading the int as a resource id.
                    tv_verify_num.setText("" + count);
                    tv_verify_num.setVisibility(View.VISIBLE);
                } else {
                    tv_verify_num.setVisibility(View.GONE);
                }

            }
        });
    }


    protected void getMemberList() {
        // With no connection, the list is swapped for the no-network panel and no request is sent.
        // The refresh button on that panel runs this again.
        if (!SystemUtil.isNetworkConnected(this)) {
            recycler_view.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        } else {
            recycler_view.setVisibility(View.VISIBLE);
            ll_notnet.setVisibility(View.GONE);
        }
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseRespone<MemberList>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<MemberList>> response) {
                MemberList memberList = response.body().data;
                // Replaced on every load, so later drill-downs always scan the latest members.
                allList = memberList.getList();
                List<MemberBean> group_list = new ArrayList<>();
                List<MemberBean> child_list = new ArrayList<>();

                List<MemberBean> list_1 = new ArrayList<>();
                // A member is a root when no member has a level_id equal to its plevel_id. Each
                // member is checked against the whole list, so the work grows with the square of
                // the member count. Example: with A (level_id "1", plevel_id "0"), B (level_id
                // "2", plevel_id "1") and C (plevel_id "2"), only A is a root, because no member
                // has level_id "0".
                for (int i = 0; i < allList.size(); i++) {
                    MemberBean bean = allList.get(i);
                    List<MemberBean> list = getSuperiorData(bean.getPlevel_id());
                    if (list.isEmpty()) {
                        if (bean.getTypes() == 1) {
                            group_list.add(bean);
                        } else {
                            child_list.add(bean);
                        }
                    }
                }

                if (!group_list.isEmpty()) {
                    list_1.addAll(group_list);
                }
                if (!child_list.isEmpty()) {
                    list_1.addAll(child_list);
                }
                // A reload starts a fresh tree, so stacked pages from the old data are dropped and
                // the next back press leaves the screen.
                oldList.clear();
                mAdapter.setNewData(list_1);
            }
        });

    }

    /**
     * Returns a member's parents: the members whose level_id equals plevel_id, groups first.
     * getMemberList only tests the result for emptiness, so the ordering does not affect which
     * members become roots.
     */
    private List<MemberBean> getSuperiorData(String plevel_id) {
        List<MemberBean> group_list = new ArrayList<>();
        List<MemberBean> child_list = new ArrayList<>();
        List<MemberBean> list = new ArrayList<>();

        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (plevel_id.equals(bean.getLevel_id())) {
                if (bean.getTypes() == 1) {
                    group_list.add(bean);
                } else {
                    child_list.add(bean);
                }
            }
        }

        if (!group_list.isEmpty()) {
            list.addAll(group_list);
        }
        if (!child_list.isEmpty()) {
            list.addAll(child_list);
        }
        return list;
    }

    /**
     * Returns a group's direct children: the members whose plevel_id equals level_id. Groups come
     * before others, and each side keeps allList order.
     */
    private List<MemberBean> getLowerData(String level_id) {
        List<MemberBean> group_list = new ArrayList<>();
        List<MemberBean> child_list = new ArrayList<>();
        List<MemberBean> list = new ArrayList<>();

        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (level_id.equals(bean.getPlevel_id())) {
                if (bean.getTypes() == 1) {
                    group_list.add(bean);
                } else {
                    child_list.add(bean);
                }
            }
        }

        if (!group_list.isEmpty()) {
            list.addAll(group_list);
        }
        if (!child_list.isEmpty()) {
            list.addAll(child_list);
        }
        return list;
    }

    /**
     * Each row holds both a group layout and a person layout. convert shows one and hides the
     * other on every bind, because recycled rows keep the visibility set for their previous item.
     */
    BaseViewAdapter<MemberBean> mAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_member) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            LinearLayout ll_group = helper.getView(R.id.ll_group);
            LinearLayout ll_child = helper.getView(R.id.ll_child);
            if (item.getTypes() == 1) {
                ll_group.setVisibility(View.VISIBLE);
                ll_child.setVisibility(View.GONE);
                helper.setText(R.id.tv_group_name, item.getName());
            } else {
                ll_group.setVisibility(View.GONE);
                ll_child.setVisibility(View.VISIBLE);
                ImageView iv_child_head = helper.getView(R.id.iv_child_head);

                helper.setText(R.id.tv_child_name, item.getName());
                helper.setText(R.id.tv_child_job, item.getJobtitle());
                Glide.with(getmActivity()).load(ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_child_head);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first walks up the drilled-in pages and leaves the activity only at the root page.
        // For example, after two group taps, two back presses return to the root and a third
        // closes the screen.
        if (oldList.isEmpty()) {
            super.onBackPressed();
        } else {
            mAdapter.setNewData(oldList.get(oldList.size() - 1));
            oldList.remove(oldList.size() - 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MemberInfoActivity returns RESULT_OK after a successful leave request, so the tree is
        // reloaded from the server and the stack is reset.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            getMemberList();
        }
    }

}
