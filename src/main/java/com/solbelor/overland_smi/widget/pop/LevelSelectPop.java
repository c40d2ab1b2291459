/*
 * Shows a drill-down picker over a flat list of MarketGroupInfo records linked by id and pid, with
 * a lower list of choices and an upper breadcrumb of choices already made. setData finds the root
 * records, meaning those whose pid matches no id, and lists them. Tapping a record closes the
 * popup if its is_area is "1"; otherwise it appends the record to the breadcrumb and lists its
 * children. Tapping a breadcrumb entry relists that entry's siblings so it can be swapped, and the
 * next pick cuts the breadcrumb back to just before that entry. The footer returns to the children
 * of the last breadcrumb entry, and dismiss hands selectBean to selectLevel.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.bean.MarketGroupInfo;
import com.solbelor.overland_smi.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class LevelSelectPop extends BasePop {

    private ImageView btn_cancel;
    private View view_line;
    private RecyclerView rv_level, rv_data;

    private TextView tv_text, tv_foot_text;

    /**
     * Flat source list from setData; every lookup scans it, so it must be set before any tap.
     */
    private List<MarketGroupInfo> allList;
    /**
     * What dismiss passes to selectLevel: the last tapped record, a tapped breadcrumb entry, or
     * resultBean again after a footer tap.
     */
    private MarketGroupInfo selectBean;
    /**
     * Last record picked from the lower list; a footer tap restores it into selectBean.
     */
    private MarketGroupInfo resultBean;

    /**
     * Index in levelList of the breadcrumb entry being browsed, or -1 when the footer is active;
     * it drives the selected state of the rows and the footer.
     */
    private int levelIndex = -1;
    /**
     * Breadcrumb path from the root down; levelAdapter displays this same list object, so the list
     * is edited in place and then notified rather than replaced.
     */
    private List<MarketGroupInfo> levelList = new ArrayList<>();

    public LevelSelectPop(Context context) {
        super(context);

        final View view = View.inflate(context, R.layout.window_level_select, null);
        setContentView(view);

        // -1 is MATCH_PARENT; the height is fixed at 557dp converted to pixels.
        setWidth(-1);
        setHeight(ConvertUtils.dp2px(557, mContext));

        btn_cancel = view.findViewById(R.id.btn_cancel);
        view_line = view.findViewById(R.id.view_line);
        rv_level = view.findViewById(R.id.rv_level);
        rv_level.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data = view.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));

        // The breadcrumb and its divider stay hidden until the first non-area pick.
        rv_level.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);

        // dataAdapter and levelAdapter are field initializers, so they already exist when the
        // constructor body runs after super().
        rv_data.setAdapter(dataAdapter);
        View head = View.inflate(mContext, R.layout.layout_level_select_head, null);
        tv_text = head.findViewById(R.id.tv_text);
        dataAdapter.addHeaderView(head);

        rv_level.setAdapter(levelAdapter);

        // The footer row reuses the breadcrumb row layout, hides its bottom line, uses another
        // circle drawable and starts selected.
        View foot = View.inflate(mContext, R.layout.item_window_select, null);
        tv_foot_text = foot.findViewById(R.id.tv_name);
        tv_foot_text.setSelected(true);
        foot.findViewById(R.id.line_bottom).setVisibility(View.GONE);

        View iv_circle = foot.findViewById(R.id.iv_circle);
        iv_circle.setBackgroundResource(R.drawable.circle_6);

        levelAdapter.addFooterView(foot);

        levelAdapter.setNewData(levelList);

        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelIndex = -1;
                tv_foot_text.setSelected(true);
                levelAdapter.notifyDataSetChanged();

                // Footer tap: clears the breadcrumb highlight, restores the last lower-list pick
                // and relists the children of the last breadcrumb entry, so levelList must not be
                // empty here.
                selectBean = resultBean;

                upShopData(getLowerData(levelList.get(levelList.size() - 1).getId()));
            }
        });

        btn_cancel.setOnClickListener(v -> {
            dismiss();
        });

        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // changeLevelData must run before the append below, so a pick made while browsing
                // breadcrumb siblings replaces that entry and everything after it instead of
                // adding a level.
                selectBean = dataAdapter.getItem(position);

                changeLevelData();
                resultBean = dataAdapter.getItem(position);

                // Area records end the walk: the popup closes and dismiss reports selectBean.
                if ("1".equals(selectBean.getIs_area())) {
                    dismiss();
                } else {
                    rv_level.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);

                    levelList.add(selectBean);
                    levelAdapter.notifyDataSetChanged();
                    upShopData(getLowerData(selectBean.getId()));
                }
            }
        });

        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes levelList directly, since levelAdapter has a footer but no
                // header.
                levelIndex = position;
                tv_foot_text.setSelected(false);
                selectBean = levelAdapter.getItem(position);

                levelAdapter.notifyDataSetChanged();

                // getSameData with the entry's pid lists the entry and its siblings, so another
                // record at that level can be chosen.
                upShopData(getSameData(levelAdapter.getItem(position).getPid()));
            }
        });
    }

    /**
     * Hook that dismiss calls with selectBean just before closing; it has no body here, so the
     * choice only reaches an override of it.
     */
    public void selectLevel(MarketGroupInfo bean) {

    }

    public void setData(List<MarketGroupInfo> list) {
        allList = list;
        initData();
    }

    /**
     * A root is a record whose pid equals no id in allList: for ids 1, 2 and 3 with pids 0, 1 and
     * 1, only record 1 is a root. A null or empty list, or one with no roots, leaves the lower
     * list unchanged.
     */
    private void initData() {
        if (allList != null && !allList.isEmpty()) {
            List<MarketGroupInfo> dataList = new ArrayList<>();
            for (MarketGroupInfo bean : allList) {
                List<MarketGroupInfo> superiorData = getSuperiorData(bean.getPid());
                if (superiorData.isEmpty()) {
                    dataList.add(bean);
                }
            }

            if (!dataList.isEmpty()) {
                upShopData(dataList);
            }
        }
    }

    private void upShopData(List<MarketGroupInfo> dataList) {

        // The footer prompt and header title get an extra level word only when the first record of
        // the new list has is_area "1"; otherwise both show the bare prompt.
        String level_name = "";
        if (dataList != null && !dataList.isEmpty()) {
            if ("1".equals(dataList.get(0).getIs_area())) {
                level_name = "城市";
            }
        }

        tv_foot_text.setText("请选择"+level_name);
        tv_text.setText("选择"+level_name);
        dataAdapter.setNewData(dataList);
    }

    /**
     * 获取下级数据
     */
    private List<MarketGroupInfo> getLowerData(String level_id) {
        // Linear scan that returns the records whose pid equals level_id, in allList order, or an
        // empty list when none match.
        List<MarketGroupInfo> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MarketGroupInfo bean = allList.get(i);
            if (level_id.equals(bean.getPid())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 获取上级数据
     */
    private List<MarketGroupInfo> getSuperiorData(String plevel_id) {
        // Returns the records whose id equals plevel_id; initData treats an empty result as
        // meaning the record has no parent.
        List<MarketGroupInfo> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MarketGroupInfo bean = allList.get(i);
            if (plevel_id.equals(bean.getId())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 获取上级相同数据
     */
    private List<MarketGroupInfo> getSameData(String plevel_id) {
        // Same pid filter as getLowerData; called with a breadcrumb entry's pid, it yields that
        // entry and its siblings.
        List<MarketGroupInfo> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MarketGroupInfo bean = allList.get(i);
            if (plevel_id.equals(bean.getPid())) {
                list.add(bean);
            }
        }
        return list;
    }

    BaseViewAdapter<MarketGroupInfo> dataAdapter = new BaseViewAdapter<MarketGroupInfo>(R.layout.item_window_level) {
        @Override
        protected void convert(BaseViewHolder helper, MarketGroupInfo item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    };

    private void changeLevelData() {
        // Keeps only the breadcrumb entries before levelIndex: with [A, B, C] and B tapped
        // (levelIndex 1), only [A] remains, and the caller then appends the new pick to give [A,
        // B']. Nothing changes when levelIndex is -1.
        if (levelIndex >= 0) {
            List<MarketGroupInfo> list = new ArrayList<>();
            for (int i = 0; i < levelList.size(); i++) {
                if (i < levelIndex) {
                    list.add(levelList.get(i));
                }
            }

            levelIndex = -1;
            levelList.clear();
            levelList.addAll(list);

            levelAdapter.notifyDataSetChanged();
        }
    }

    BaseViewAdapter<MarketGroupInfo> levelAdapter = new BaseViewAdapter<MarketGroupInfo>(R.layout.item_window_select) {
        @Override
        protected void convert(BaseViewHolder helper, MarketGroupInfo item) {

            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getName());
            // Highlights only the browsed breadcrumb row, and each bind also re-syncs the footer,
            // which is selected only when no row is being browsed.
            tv_name.setSelected(helper.getAdapterPosition() == levelIndex);

            tv_foot_text.setSelected(levelIndex == -1);

            // line_top is shown only on the first breadcrumb row.
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
        }
    };

    @Override
    public void dismiss() {
        // selectLevel runs before the parent dismiss, so it sees the final selectBean.
        selectLevel(selectBean);
        super.dismiss();
    }
}
