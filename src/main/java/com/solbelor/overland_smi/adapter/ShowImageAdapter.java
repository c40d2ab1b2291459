/*
 * Pages of a ViewPager, each a new PhotoView that loads one entry of the path list through
 * GlideUtil. instantiateItem adds the view to the container and returns the view itself as the
 * page key. isViewFromObject relies on that by comparing the two directly, and destroyItem removes
 * the same view.
 */
package com.solbelor.overland_smi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.List;

/**
 * Pages of zoomable images; each path is an image key or a full URL.
 */
public class ShowImageAdapter extends PagerAdapter {
    /**
     * Held by reference: getCount reads its size each time, so the list must not change without
     * notifyDataSetChanged.
     */
    private final List<String> urls;
    private final Context mContext;

    public ShowImageAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // Every path goes through createImgURL. A page that is destroyed and created again loads
        // its image anew.
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(urls.get(position)), photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the PhotoView returned by instantiateItem.
        container.removeView((View) object);
    }
}
