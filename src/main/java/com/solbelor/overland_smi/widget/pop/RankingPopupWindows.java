/*
 * Shows a list of strings in a popup and reports each row tap through OnCaseRankingPopupListener
 * as the list plus the tapped position. The row at index gets color_text1 and every other row gets
 * color_text2. The inner adapter reads index from the enclosing popup, so that one value drives
 * the highlight. Tapping view_bg dismisses the popup. A row tap neither dismisses the popup nor
 * changes index, which leaves both to the listener.
 */
package com.solbelor.overland_smi.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelor.overland_smi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：排行榜pop
 */
public class RankingPopupWindows extends BasePop {
    /**
     * The constructor replaces this with its argument, and the adapter holds that same list
     * reference.
     */
    private List<String> objectList = new ArrayList<>();
    /**
     * Position to highlight; a value outside 0..size-1 highlights no row.
     */
    private int index = 0;
    private RecyclerView recycler_view;
    public OnCaseRankingPopupListener onCaseRankingPopupListener;
    private RankingPopupAdapter adapter;


    public RankingPopupWindows(Context context, List<String> objectLists, int index, OnCaseRankingPopupListener onCaseRankingPopupListener) {
        super(context);
        this.objectList = objectLists;
        this.index = index;
        this.onCaseRankingPopupListener = onCaseRankingPopupListener;
        View view = View.inflate(context, R.layout.layout_popup_case, null);
        setContentView(view);
        adapter = new RankingPopupAdapter(objectList);
        recycler_view = view.findViewById(R.id.recycler_view);
        // If the layout has no recycler_view, no adapter is attached and no rows appear.
        if (recycler_view != null) {
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            recycler_view.setAdapter(adapter);
        }
        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public class RankingPopupAdapter extends RecyclerView.Adapter<RankingPopupAdapter.ViewHolder> {
        private List<String> objectList = new ArrayList<>();

        public RankingPopupAdapter(List<String> objectList) {
            this.objectList = objectList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_popup_case_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The colour is set in both branches because a recycled holder keeps the colour of the
            // row it showed before.
            if (index == position) {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_text1));
            } else {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_text2));
            }

            holder.llt_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's list and the bound position. The listener is called
                    // with no null check.
                    onCaseRankingPopupListener.onCaseRankingPopupListener(objectList, position);
                }
            });

            // getItemCount bounds position by the same list, so this guard only matters if the
            // list changes size between counting and binding.
            if (objectList != null) {
                int szie = objectList.size();
                if (szie > position) {
                    holder.tv_title.setText(objectList.get(position));
                }
            }
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout llt_container;
            public TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                llt_container = itemView.findViewById(R.id.llt_container);
                tv_title = itemView.findViewById(R.id.tv_title);
            }

        }

    }

    /************************************** 接口回调 ****************************************/
    public interface OnCaseRankingPopupListener {
        // 返回选择的数据和位置
        void onCaseRankingPopupListener(List objectList, int position);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }


}
