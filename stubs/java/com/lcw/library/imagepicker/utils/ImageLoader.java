/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker.utils.ImageLoader): the app's way of
 * drawing a picture file into an ImageView - a thumbnail in the picker list (loadImage), a large
 * preview (loadPreImage) - and of dropping its memory cache.
 */
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
