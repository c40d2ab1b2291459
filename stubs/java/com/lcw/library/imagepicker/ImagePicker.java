/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker.ImagePicker): settings for one pick and
 * start(), which opens ImagePickerActivity for a result. The result intent carries the chosen
 * file paths as a String ArrayList under EXTRA_SELECT_IMAGES ("selectItems").
 */
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title;
    private boolean showImage = true;
    private boolean showVideo = true;
    private int maxCount = 1;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** There is no camera tile in this picker; it only lists files already on the device. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Only images or only videos are listed per pick here, so they are never mixed anyway. */
    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    /** Files shown as already chosen when the picker opens (this pick only). */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(ImagePickerActivity.EXTRA_SHOW_IMAGE, showImage);
        intent.putExtra(ImagePickerActivity.EXTRA_SHOW_VIDEO, showVideo);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(EXTRA_SELECT_IMAGES, new ArrayList<>(imagePaths));
        imagePaths = new ArrayList<>();
        activity.startActivityForResult(intent, requestCode);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
