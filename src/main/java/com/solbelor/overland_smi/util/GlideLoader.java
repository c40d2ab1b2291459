package com.solbelor.overland_smi.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * The image loader handed to ImagePicker: thumbnails in the grid, full images in the preview.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(GlideUtil.getCacheOptionsSmall()).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(GlideUtil.getGlideOptionsBig()).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(Utils.getContext()).clearMemory();
    }
}
