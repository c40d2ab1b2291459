/*
 * Pages a banner through a list of image URLs, loading each with fixed Glide options: the same
 * placeholder and error icon, no animation, no disk cache. A play icon is drawn over the first
 * page only, and only after setShow(true), which rebinds every page.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solbelor.overland_smi.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ProductBannerAdapter extends BannerAdapter<String, ProductBannerAdapter.BannerViewHolder> {

    private Context mContext;
    private RequestOptions options;
    /**
     * Controls the play icon on page 0; false until setShow is called.
     */
    private boolean isShow = false;

    public ProductBannerAdapter(Context context, List<String> mDatas) {
        super(mDatas);
        this.mContext = context;
        options = new RequestOptions()
                .error(R.mipmap.icon_place_big)
                .placeholder(R.mipmap.icon_place_big)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        Glide.with(mContext).load(data).apply(options).into(holder.imageView);
        // position is the real data index, so only the first image gets the icon, however the
        // banner loops.
        if (position == 0 && isShow) {
            holder.iv_play.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play.setVisibility(View.GONE);
        }
    }

    /**
     * notifyDataSetChanged rebinds the pages so the icon appears or disappears at once.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iv_play;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_cover);
            iv_play = view.findViewById(R.id.iv_play);
        }
    }

}
