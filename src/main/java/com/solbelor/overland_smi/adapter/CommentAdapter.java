/*
 * Shows comments as one HTML-formatted line each, with the author's name in black followed by the
 * comment text in grey. setData copies the given list and shows at most three entries. setSize
 * changes how many are shown, and tapping a comment whose is_mine is "1" passes its id to the
 * click listener.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.bean.WitnessBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context context;
    private List<WitnessBean.CommentListBean> list;
    /**
     * Row count reported to RecyclerView, kept apart from the list's length: with 5 comments it is
     * 3 until setSize is called.
     */
    private int size;
    public OnClickItemListener onClickItemListener;

    public CommentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }


    /**
     * The list is cleared first, so null or empty data leaves zero rows.
     */
    public void setData(List<WitnessBean.CommentListBean> data) {
        list.clear();
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        }
        if (list.size() > 3) {
            size = 3;
        } else {
            size = list.size();
        }
        notifyDataSetChanged();
    }

    /**
     * onBindViewHolder reads list.get(i) for each i below this count, so the value must stay
     * between 0 and the number of loaded comments.
     */
    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        WitnessBean.CommentListBean item = list.get(i);
        // The first slot takes the name and the second the comment. String.valueOf turns a null
        // name or comment into the text "null" before escaping.
        String str = "<font color='#000000'> %s：</font><font color='#4A4A4A'>%s</font>";
        // User text is escaped so it cannot inject markup
        viewHolder.tv_comment.setText(Html.fromHtml(String.format(str,
                TextUtils.htmlEncode(String.valueOf(item.getRealname())),
                TextUtils.htmlEncode(String.valueOf(item.getComment())))));
    }

    @Override
    public int getItemCount() {
        return size;
    }


    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClickItem(String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition indexes the list, and only comments flagged as the user's
                    // own trigger the listener.
                    WitnessBean.CommentListBean item = list.get(getLayoutPosition());
                    if (onClickItemListener != null && "1".equals(item.getIs_mine())) {
                        onClickItemListener.onClickItem(item.getId());
                    }

                }
            });
        }
    }
}
