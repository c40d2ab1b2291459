/*
 * Searches members by text and shows the matches as a flat list with groups first, and drills into
 * groups the same way the organisation screen does. Each edit of the search field sends a request,
 * and an answer whose text no longer matches the field is dropped. An unfiltered request fills
 * allList, which getLowerData scans when a group is tapped. oldList stacks the pages left by those
 * taps so back can return to them. Tapping a person opens MemberInfoActivity, and a RESULT_OK
 * reply reloads the full list.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.solbelor.overland_smi.bean.MemberBean;
import com.solbelor.overland_smi.bean.MemberList;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberSearchActivity extends BaseActivity {
    /**
     * Code for MemberInfoActivity results; only a RESULT_OK reply carrying this code triggers a
     * reload.
     */
    private static final int REQUEST_CODE = 0x1010;
    private EditText et_search;
    private ImageView iv_delete;
    private TextView tv_cancel;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    private RecyclerView recycler_view;
    /**
     * Pages left by group taps, newest last. It is cleared whenever a new search, refresh or
     * reload replaces the list.
     */
    private List<List<MemberBean>> oldList = new ArrayList<>();
    /**
     * Null until the first unfiltered response arrives. That response fills it and shows nothing,
     * and each later unfiltered response replaces it.
     */
    private List<MemberBean> allList = null;

    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, MemberSearchActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        recycler_view = findViewById(R.id.recycler_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new LinearItemDecoration());
        recycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                if (TextUtils.isEmpty(search)) {
                    // Empty text clears the list without a request and leaves oldList as it is.
                    mAdapter.setNewData(null);
                } else {
                    // Passes false as isLoading. An answer is shown only if it still matches the
                    // field, so fast typing ends with just the latest result.
                    getMemberList(search, false);
                    oldList.clear();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the current text with isLoading true. With empty text, this shows the
                // whole flat list once allList is set, and shows nothing before then.
                String search = et_search.getText().toString();
                oldList.clear();
                getMemberList(search, true);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean bean = (MemberBean) adapter.getItem(position);
                if (bean.getTypes() == 1) {
                    // Captured before the field is cleared, because clearing the text runs the
                    // watcher, which replaces the adapter's data.
                    oldList.add(mAdapter.getData());
                    // Clearing a non-empty field runs the watcher's empty branch, which sets null
                    // data. The children are therefore set after this line; the other order would
                    // blank the page just shown.
                    et_search.setText("");
                    List<MemberBean> managerList = getLowerData(bean.getLevel_id());
                    mAdapter.setNewData(managerList);
                } else {
                    MemberInfoActivity.newIntent(getmActivity(), bean.getId(), REQUEST_CODE);
                }

            }
        });

        // First unfiltered load. It only fills allList and shows nothing, so the screen starts
        // empty until text is typed.
        getMemberList("", true);
    }

    /**
     * 根据条件搜索成员
     */
    protected void getMemberList(String searchxtx, boolean isLoading) {
        if (!SystemUtil.isNetworkConnected(this)) {
            recycler_view.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        } else {
            recycler_view.setVisibility(View.VISIBLE);
            ll_notnet.setVisibility(View.GONE);
        }
        MineManager.getInstance().getMemberList(searchxtx, new DialogCallback<BaseRespone<MemberList>>(this, isLoading) {
            @Override
            public void onSuccess(Response<BaseRespone<MemberList>> response) {
                // A search answer that arrives after the text has changed is dropped.
                if (!TextUtils.isEmpty(searchxtx) && !searchxtx.equals(et_search.getText().toString())) {
                    return;
                }
                MemberList memberList = response.body().data;
                List<MemberBean> all_list = memberList.getList();
                // Search results may be displayed before allList is set; the full list is then
                // requested so getLowerData has a list to scan.
                boolean firstLoad = allList == null;
                if (TextUtils.isEmpty(searchxtx)) {
                    // Every unfiltered load refreshes the full list used by getLowerData.
                    allList = all_list;
                } else if (firstLoad) {
                    getMemberList("", false);
                }
                // Display rule: a search answer is always shown, but an unfiltered answer is shown
                // only when allList was already set and isLoading is true. For example, the
                // initial ("", true) load and the background ("", false) load stay hidden, while a
                // refresh with empty text after the first load shows every member.
                if (!TextUtils.isEmpty(searchxtx) || (!firstLoad && isLoading)) {
                    List<MemberBean> group_list = new ArrayList<>();
                    List<MemberBean> child_list = new ArrayList<>();
                    List<MemberBean> list_1 = new ArrayList<>();
                    // Search results are shown flat, with groups first and then everyone else,
                    // each side keeping server order; no parent filtering is applied.
                    for (int i = 0; i < all_list.size(); i++) {
                        MemberBean bean = all_list.get(i);
                        if (bean.getTypes() == 1) {
                            group_list.add(bean);
                        } else {
                            child_list.add(bean);
                        }
                    }
                    if (!group_list.isEmpty()) {
                        list_1.addAll(group_list);
                    }

                    if (!child_list.isEmpty()) {
                        list_1.addAll(child_list);
                    }

                    mAdapter.setNewData(list_1);
                }
            }
        });
    }


    /**
     * Returns a group's children from allList. While allList is still null it returns an empty
     * page, so a tap before the first unfiltered load shows the empty view.
     */
    private List<MemberBean> getLowerData(String level_id) {
        List<MemberBean> group_list = new ArrayList<>();
        List<MemberBean> child_list = new ArrayList<>();
        List<MemberBean> list = new ArrayList<>();
        if (allList == null) {
            return list;
        }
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
     * Uses the same two-layout row as the organisation screen. Both visibilities are set on every
     * bind because rows are recycled.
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
        // Back pops drilled-in pages first and leaves only when the stack is empty.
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
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // Reloads with isLoading true. If allList is already set, the full flat list replaces
            // the current page, and the stack is cleared to match.
            getMemberList("", true);
            oldList.clear();
        }
    }
}
