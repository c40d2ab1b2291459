/*
 * Drop-down filter for an order list, with a status grid, an optional order-type grid and a time
 * choice of all time, a single month or a date range. Each tap updates the highlight and the
 * private filter fields, but nothing is reported until the OK button passes all six values to the
 * subclass's selectResult and closes the pop. The month and range choices open a MonthPop or a
 * DateFramePicker, each built on first use and then reused, and their confirm callbacks write the
 * time fields. selectType records which of the three time options is committed, so a cancelled
 * picker can put the highlight back on that option.
 */
package com.solbelor.overland_smi.widget.pop;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.bean.OrderType;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class OrderFilterPop extends BasePop implements View.OnClickListener {
    private Activity activity;
    private MonthPop monthPop;
    /**
     * is_count holds the status code sent to selectResult: "" for all, or "2", "1" or "3" for the
     * three status labels. mode is "" for no time filter, "1" for month and "2" for date range.
     * Only the fields of the active mode are filled: month_txt in month mode, start_data and
     * end_data in range mode.
     */
    private String is_count = "", mode = "", month_txt = "", start_data = "", end_data = "";
    private String type_id = "";
    /**
     * Committed time option: 1 is all time, 2 is month and 3 is range. Only the "all" row, reset
     * or a confirmed picker change it. Opening a picker does not.
     */
    private int selectType = 1;
    private LinearLayout ll_all, ll_month, ll_data;
    private TextView tv_all, tv_month, tv_data, tv_reset, tv_ok;
    private ImageView iv_month, iv_data;
    private DateFramePicker dateFramePicker;
    /**
     * Adapter positions of the highlighted status and type cells. Both start at 0, which is the
     * "全部" entry in each grid.
     */
    private int index, indexType;
    private RecyclerView rv_status, rv_type;
    private LinearLayout ll_type;
    private List<OrderType> orderTypeList = new ArrayList<>();
    /**
     * A status cell is selected and bolded when its position equals index, so after index changes
     * every cell must be rebound through notifyDataSetChanged.
     */
    BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_case_attr_child) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item);
            name.setSelected(index == helper.getAdapterPosition());
            name.getPaint().setFakeBoldText(index == helper.getAdapterPosition());
        }
    };
    /**
     * Same highlight rule as the status grid, driven by indexType.
     */
    BaseViewAdapter<OrderType> typeAdapter = new BaseViewAdapter<OrderType>(R.layout.item_case_attr_child) {
        @Override
        protected void convert(BaseViewHolder helper, OrderType item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item.getType_name());
            name.setSelected(indexType == helper.getAdapterPosition());
            name.getPaint().setFakeBoldText(indexType == helper.getAdapterPosition());
        }
    };

    public OrderFilterPop(Activity context, List<OrderType> list) {
        super(context);
        this.activity = context;
        // The entries are copied into this pop's own list, so inserting the "全部" entry below does
        // not change the caller's list.
        if (list != null) {
            orderTypeList.clear();
            orderTypeList.addAll(list);
        }
        View view = View.inflate(context, R.layout.window_order_filter, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT); //设置宽高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ll_all = view.findViewById(R.id.ll_all);
        tv_all = view.findViewById(R.id.tv_all);
        ll_month = view.findViewById(R.id.ll_month);
        tv_month = view.findViewById(R.id.tv_month);
        iv_month = view.findViewById(R.id.iv_month);
        ll_data = view.findViewById(R.id.ll_data);
        tv_data = view.findViewById(R.id.tv_data);
        iv_data = view.findViewById(R.id.iv_data);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_ok = view.findViewById(R.id.tv_ok);
        rv_status = view.findViewById(R.id.rv_status);
        rv_status.setLayoutManager(new GridLayoutManager(context, 3));
        rv_status.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, context), ConvertUtils.dp2px(8, mContext), 0));
        rv_status.setAdapter(mAdapter);
        ll_type = view.findViewById(R.id.ll_type);
        rv_type = view.findViewById(R.id.rv_type);
        rv_type.setNestedScrollingEnabled(false);
        rv_type.setLayoutManager(new GridLayoutManager(context, 2));
        rv_type.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, context)));
        rv_type.setAdapter(typeAdapter);
        // The type section is shown only when at least one type is given. A synthetic "全部" entry
        // with an empty id goes in at position 0, so indexType 0 maps to type_id "", meaning no
        // type filter.
        if (list != null && !list.isEmpty()) {
            ll_type.setVisibility(View.VISIBLE);
            OrderType type = new OrderType();
            type.setId("");
            type.setIs_past("2");
            type.setType_name("全部");
            orderTypeList.add(0,type);
            typeAdapter.setNewData(orderTypeList);
        } else {
            ll_type.setVisibility(View.GONE);
        }
        // Starting highlight on the all-time option, matching the initial selectType of 1.
        ll_all.setSelected(true);
        tv_all.getPaint().setFakeBoldText(true);
        mAdapter.setNewData(Arrays.asList("全部", "待审核", "已通过", "不通过"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping "不通过" at position 3 sets index to 3 and is_count to "3".
                // Tapping "全部", or any label that matches none of the three, gives "".
                index = position;
                mAdapter.notifyDataSetChanged();
                String item = mAdapter.getItem(position);
                if ("待审核".equals(item)) {
                    OrderFilterPop.this.is_count = "2";
                } else if ("已通过".equals(item)) {
                    OrderFilterPop.this.is_count = "1";
                } else if ("不通过".equals(item)) {
                    OrderFilterPop.this.is_count = "3";
                } else {
                    OrderFilterPop.this.is_count = "";
                }
            }
        });
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                indexType = position;
                // For position 0 this is the empty id of the synthetic "全部" entry.
                type_id = typeAdapter.getItem(position).getId();
                typeAdapter.notifyDataSetChanged();
            }
        });
        ll_all.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_data.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The all-time option clears only the time fields. The status and type choices are
            // kept.
            case R.id.ll_all:
                ll_all.setSelected(true);
                ll_month.setSelected(false);
                ll_data.setSelected(false);
                tv_all.getPaint().setFakeBoldText(true);
                tv_month.getPaint().setFakeBoldText(false);
                tv_data.getPaint().setFakeBoldText(false);
                iv_month.setImageResource(R.mipmap.icon_fold_down);
                iv_data.setImageResource(R.mipmap.icon_fold_down);
                selectType = 1;
                month_txt = "";
                start_data = "";
                end_data = "";
                mode = "";
                break;
            case R.id.ll_month:
                showTimeSelector();
                break;
            case R.id.ll_data:
                showDataSelector();
                break;
            // Reset clears the time fields as well as status and type, moving both grids back to
            // position 0.
            case R.id.tv_reset:
                ll_all.setSelected(true);
                ll_month.setSelected(false);
                ll_data.setSelected(false);
                tv_all.getPaint().setFakeBoldText(true);
                tv_month.getPaint().setFakeBoldText(false);
                tv_data.getPaint().setFakeBoldText(false);
                iv_month.setImageResource(R.mipmap.icon_fold_down);
                iv_data.setImageResource(R.mipmap.icon_fold_down);
                selectType = 1;
                is_count = "";
                type_id = "";
                month_txt = "";
                start_data = "";
                end_data = "";
                mode = "";
                index = 0;
                indexType = 0;
                mAdapter.notifyDataSetChanged();
                typeAdapter.notifyDataSetChanged();
                break;
            // The only path that reports the filter. Values go out as last stored; for example, a
            // confirmed month gives mode "1", a filled month_txt and empty start and end dates.
            case R.id.tv_ok:
                selectResult(is_count, type_id, mode, month_txt, start_data, end_data);
                dismiss();
                break;
        }
    }

    /**
     * The month row is highlighted with an up arrow while the picker is open. selectType stays
     * unchanged until a month is confirmed.
     */
    private void showTimeSelector() {
        ll_all.setSelected(false);
        ll_month.setSelected(true);
        ll_data.setSelected(false);
        tv_all.getPaint().setFakeBoldText(false);
        tv_month.getPaint().setFakeBoldText(true);
        tv_data.getPaint().setFakeBoldText(false);
        iv_month.setImageResource(R.mipmap.icon_fold_up);
        iv_data.setImageResource(R.mipmap.icon_fold_down);
        // The picker and its confirm listener are created once. Later calls reuse them.
        if (monthPop == null) {
            monthPop = new MonthPop(activity);
            monthPop.setOnTimeSelectListener(new MonthPop.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    ll_all.setSelected(false);
                    ll_month.setSelected(true);
                    ll_data.setSelected(false);
                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(true);
                    tv_data.getPaint().setFakeBoldText(false);
                    iv_month.setImageResource(R.mipmap.icon_fold_down);
                    // The month is stored as "yyyy-MM" text, and any earlier range is cleared so
                    // that only month fields are sent.
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    selectType = 2;
                    mode = "1";
                    start_data = "";
                    end_data = "";
                }
            });
        }
        // The cancel listener is set again on every open. Opening has already moved the highlight
        // to the month row, so it restores the highlight that matches selectType and folds both
        // arrows down.
        monthPop.setOnCancelListener(new MonthPop.OnCancelListener() {
            @Override
            public void onCancel() {
                iv_month.setImageResource(R.mipmap.icon_fold_down);
                iv_data.setImageResource(R.mipmap.icon_fold_down);
                if (selectType == 1) {
                    ll_all.setSelected(true);
                    ll_month.setSelected(false);
                    ll_data.setSelected(false);
                    tv_all.getPaint().setFakeBoldText(true);
                    tv_month.getPaint().setFakeBoldText(false);
                    tv_data.getPaint().setFakeBoldText(false);
                } else if (selectType == 2) {
                    ll_all.setSelected(false);
                    ll_month.setSelected(true);
                    ll_data.setSelected(false);
                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(true);
                    tv_data.getPaint().setFakeBoldText(false);
                } else if (selectType == 3) {
                    ll_all.setSelected(false);
                    ll_month.setSelected(false);
                    ll_data.setSelected(true);
                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(false);
                    tv_data.getPaint().setFakeBoldText(true);
                }
            }
        });
        monthPop.show(activity.getWindow().getDecorView());
    }

    /**
     * Range counterpart of showTimeSelector: the range row is highlighted with its arrow up while
     * the picker is open, and selectType stays unchanged until a range is confirmed.
     */
    private void showDataSelector() {
        ll_all.setSelected(false);
        tv_all.getPaint().setFakeBoldText(false);
        tv_month.getPaint().setFakeBoldText(false);
        tv_data.getPaint().setFakeBoldText(true);
        ll_month.setSelected(false);
        ll_data.setSelected(true);
        iv_month.setImageResource(R.mipmap.icon_fold_down);
        iv_data.setImageResource(R.mipmap.icon_fold_up);
        if (dateFramePicker == null) {
            dateFramePicker = new DateFramePicker(activity);
            // Both dates are formatted through TimeUtils.date2StringData. month_txt is cleared so
            // that only range fields are sent with mode "2".
            dateFramePicker.setOnTimeSelectListener((startData, endData) -> {
                start_data = TimeUtils.date2StringData(startData);
                end_data = TimeUtils.date2StringData(endData);
                month_txt = "";
                mode = "2";
                selectType = 3;
                ll_all.setSelected(false);
                tv_all.getPaint().setFakeBoldText(false);
                tv_month.getPaint().setFakeBoldText(false);
                tv_data.getPaint().setFakeBoldText(true);
                ll_month.setSelected(false);
                ll_data.setSelected(true);
                iv_data.setImageResource(R.mipmap.icon_fold_down);
            });
            // Unlike the month picker, this cancel listener is registered only once, when the
            // picker is created. It restores the highlight for the committed selectType.
            dateFramePicker.setOnCancelListener(new MonthPop.OnCancelListener() {
                @Override
                public void onCancel() {
                    iv_month.setImageResource(R.mipmap.icon_fold_down);
                    iv_data.setImageResource(R.mipmap.icon_fold_down);
                    if (selectType == 1) {
                        ll_all.setSelected(true);
                        ll_month.setSelected(false);
                        ll_data.setSelected(false);
                        tv_all.getPaint().setFakeBoldText(true);
                        tv_month.getPaint().setFakeBoldText(false);
                        tv_data.getPaint().setFakeBoldText(false);
                    } else if (selectType == 2) {
                        ll_all.setSelected(false);
                        ll_month.setSelected(true);
                        ll_data.setSelected(false);
                        tv_all.getPaint().setFakeBoldText(false);
                        tv_month.getPaint().setFakeBoldText(true);
                        tv_data.getPaint().setFakeBoldText(false);
                    } else if (selectType == 3) {
                        ll_all.setSelected(false);
                        ll_month.setSelected(false);
                        ll_data.setSelected(true);
                        tv_all.getPaint().setFakeBoldText(false);
                        tv_month.getPaint().setFakeBoldText(false);
                        tv_data.getPaint().setFakeBoldText(true);
                    }
                }
            });
        }
        dateFramePicker.show(activity.getWindow().getDecorView());
    }

    /**
     * Called once per OK tap with the stored values, just before the pop closes.
     */
    public abstract void selectResult(String is_count, String type_id, String mode, String month_txt, String start_data, String end_data);
}
