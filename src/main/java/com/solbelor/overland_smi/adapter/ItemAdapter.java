/*
 * Shows ItemBean rows in two layouts, chosen by the item's type. getItemViewType maps rows of type
 * 2 to the line view type, and onCreateViewHolder inflates item_mine_line for it. Every other type
 * goes to the base class's item_mine holder. convert fills the title and icon only on those other
 * rows.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.ItemBean;

import java.util.List;

/**
 * The "mine" menu: itemType 1 rows show icon and title, itemType 2 rows are a plain group
 * separator (no convert, no click).
 */
public class ItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    /**
     * One value serves as both the ItemBean type and the view type returned for it.
     */
    private static final int TYPE_LINE = 2;

    public ItemAdapter(Context context, List<ItemBean> data) {
        super(R.layout.item_mine, data);
        // Sets the base class's mContext field from the constructor argument.
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Adapter positions count header views, so the header count is subtracted to get the data
        // index; the null check covers positions that have no data item.
        ItemBean item = getItem(position - getHeaderLayoutCount());
        if (item != null && item.getItemType() == TYPE_LINE) {
            return TYPE_LINE;
        }
        // Header, footer and normal rows keep the base class's types.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the holder's
            // view itself.
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_line, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        if (helper.getItemViewType() == TYPE_LINE) {
            return;
        }
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // getIcon is used as a drawable resource id.
        iv_icon.setImageResource(item.getIcon());
    }
}
