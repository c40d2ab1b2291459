package com.solbelor.overland_smi.util.texthtml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of Html.fromHtml with Glide. Each image starts empty and, once loaded, is
 * scaled to the text view's width and the text is laid out again.
 */
public class UrlImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public UrlImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(mContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (width <= 0) {
                    width = resource.getWidth();
                }
                int height = resource.getHeight() * width / resource.getWidth();
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                urlDrawable.setBounds(0, 0, width, height);
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * Stands in the text until the real image has loaded.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
