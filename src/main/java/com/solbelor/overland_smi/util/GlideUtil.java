package com.solbelor.overland_smi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solbelor.overland_smi.R;

/**
 * Glide loads with the app's placeholders. "Small" options use the small placeholder, "Big" ones
 * the big placeholder; "Cache" options keep every size on disk; round options crop to the view and
 * round the corners by a radius in dp.
 */
public class GlideUtil {

    private static final int ROUND_RADIUS_SMALL = 4;
    private static final int ROUND_RADIUS_BIG = 8;

    public static RequestOptions getGlideOptions(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static RequestOptions getGlideOptionsSmall() {
        return getGlideOptions(R.mipmap.icon_place_small);
    }

    public static RequestOptions getGlideOptionsBig() {
        return getGlideOptions(R.mipmap.icon_place_big);
    }

    public static RequestOptions getCacheOptionsSmall() {
        return getGlideOptionsSmall().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getHeadImgRoundOptions() {
        return getGlideOptions(R.mipmap.icon_head_normal2).circleCrop();
    }

    public static RequestOptions getImgRoundOptionsSmall() {
        return getImgRoundOptionsSmall(ROUND_RADIUS_SMALL);
    }

    public static RequestOptions getImgRoundOptionsSmall(int radiusDp) {
        return getGlideOptionsSmall().transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(radiusDp, Utils.getContext())));
    }

    public static RequestOptions getImgRoundOptionsBig() {
        return getImgRoundOptionsBig(ROUND_RADIUS_BIG);
    }

    public static RequestOptions getImgRoundOptionsBig(int radiusDp) {
        return getGlideOptionsBig().transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(radiusDp, Utils.getContext())));
    }

    /**
     * model is a URL, a file path or a drawable id.
     */
    public static void displayImg(Context context, Object model, ImageView imageView) {
        displayImg(context, model, getGlideOptionsSmall(), imageView);
    }

    public static void displayImg(Context context, Object model, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public static void displayCacheImgSmall(Context context, Object model, ImageView imageView) {
        displayImg(context, model, getCacheOptionsSmall(), imageView);
    }

    public static void displayCacheImgBig(Context context, Object model, ImageView imageView) {
        displayImg(context, model, getGlideOptionsBig().diskCacheStrategy(DiskCacheStrategy.ALL), imageView);
    }
}
