/*
 * Shows a tree of store levels one tier at a time and hands the chosen leaf to whatever listens
 * for it. initData loads every level once into mProList. getCurrentLevel picks the children of a
 * parent id, starting from parent 0 for the top tier. Tapping a row that has children pushes the
 * list on screen onto oldList and shows those children; tapping a row without children posts that
 * LevelList on the default EventBus and closes. onBackPressed pops oldList to climb back up, and
 * closes the screen only when the stack is empty.
 */
package com.solbelor.overland_smi.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.LevelList;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.PublicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LevelListActivity extends BaseActivity {
    private BaseViewAdapter<LevelList> mAdapter;
    private RecyclerView recyclerView;
    private TextView tv_title;

    private LinearLayout ll_black;
    private List<LevelList> mProList = new ArrayList<>();
    //上级列表的数据，返回时恢复
    private List<List<LevelList>> oldList = new ArrayList<>();

    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, LevelListActivity.class);
        activity.startActivity(intent);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_level_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_title = findViewById(R.id.iv_bar_title);

        recyclerView = findViewById(R.id.recyclerView);
        tv_title.setText("所属门店");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter = new BaseViewAdapter<LevelList>(R.layout.item_shop_level) {
            @Override
            protected void convert(BaseViewHolder helper, LevelList item) {
                helper.setText(R.id.tv_level, item.getLevel_name());
                // The arrow is visible only when this level has children, so each bind scans the
                // whole of mProList once.
                List<LevelList> list = getCurrentLevel(item.getLevel_id());
                if (list.size() > 0) {
                    helper.setGone(R.id.iv_arrow, true);
                } else {
                    helper.setGone(R.id.iv_arrow, false);
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LevelList levelList = (LevelList) adapter.getItem(position);
                List<LevelList> list = getCurrentLevel(levelList.getLevel_id());
                if (list.size() > 0) {
                    // The list on screen is saved before setNewData replaces the adapter's data,
                    // so onBackPressed can bring it back.
                    oldList.add(mAdapter.getData());
                    mAdapter.setNewData(list);
                } else {
                    // A leaf was reached: the LevelList object itself is the event, so subscribers
                    // must listen for that type.
                    EventBus.getDefault().post(levelList);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        super.initData();
        PublicManager.getInstance().getLevelList(new DialogCallback<BaseRespone<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<LevelList>>> response) {
                BaseRespone<ListBean<LevelList>> baseRespone = response.body();
                // Replaces the whole flat list; until this arrives mProList is empty,
                // getCurrentLevel finds nothing and the screen stays blank.
                mProList = baseRespone.data.getList();
                mAdapter.setNewData(getCurrentLevel(0));
            }
        });
    }

    /**
     * Linear filter over the flat list by parent id that keeps server order; it returns an empty
     * list, never null, when no level has that parent, and callers read empty as a leaf.
     */
    private List<LevelList> getCurrentLevel(int parentId) {
        List<LevelList> list = new ArrayList<>();
        for (int i = 0; i < mProList.size(); i++) {
            if (parentId == mProList.get(i).getPlevel_id()) {
                list.add(mProList.get(i));
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        if (oldList.isEmpty()) {
            super.onBackPressed();
        } else {
            // Restores the last saved tier, then drops it, so each back press climbs one tier;
            // with [roots, children of A] the first press shows A's children, the second shows the
            // roots, the third closes the screen.
            mAdapter.setNewData(oldList.get(oldList.size() - 1));
            oldList.remove(oldList.size() - 1);
        }
    }
}
