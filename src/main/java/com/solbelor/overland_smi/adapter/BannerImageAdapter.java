/*
 * Feeds a banner carousel with image paths. Each path is shown in a full-size ImageView built in
 * code and loaded by Glide from the address ApiManager.createImgURL makes with IMG_F.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.manager.ApiManager;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<String, BannerImageAdapter.BannerViewHolder> {

    private Context mContext;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private RequestOptions options;

    public BannerImageAdapter(Context context, List<String> datas) {
        super(datas);
        mContext = context;
        // The same image serves as placeholder and error image; animation is off and the disk
        // cache is skipped, so each bind loads from the network or memory.
        options = new RequestOptions().error(R.mipmap.icon_place_big)
                .placeholder(R.mipmap.icon_place_big).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Only holders created after this call use the new scale type, because onCreateHolder reads
     * the field when it builds each ImageView.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    //返回自定义的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(scaleType);
        BannerViewHolder viewHolder = new BannerViewHolder(imageView);
        return viewHolder;
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // Glide is tied to the context given to the constructor rather than to the holder's view.
        Glide.with(mContext).load(ApiManager.createImgURL(data, ApiManager.IMG_F)).apply(options).into(holder.imageView);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
