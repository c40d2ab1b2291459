package com.solbelor.overland_smi.widget.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.io.IOException;

/**
 * Shows a tall image (a long poster) at the width of the view and scrolls it up and down by drag
 * and fling. Only the band on screen is decoded from the encoded bytes, so an image many screens
 * tall never needs one full-size bitmap.
 */
public class HighImageView extends View {

    private BitmapRegionDecoder decoder;
    private int imageWidth;
    private int imageHeight;
    /** Top of the visible band, in view pixels from the top of the scaled image. */
    private int scrollTop;
    private final Rect region = new Rect();
    private final Rect dst = new Rect();
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private final OverScroller scroller;
    private final GestureDetector detector;

    public HighImageView(Context context) {
        this(context, null);
    }

    public HighImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        scroller = new OverScroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTo(scrollTop + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, scrollTop, 0, (int) -velocityY, 0, 0, 0, maxScroll());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * Shows the encoded image (JPEG or PNG bytes) whose size in pixels is width x height, from its
     * top.
     */
    public void setImage(byte[] bytes, int width, int height) {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        try {
            decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        imageWidth = width;
        imageHeight = height;
        scrollTop = 0;
        invalidate();
    }

    private float scale() {
        return (float) getWidth() / imageWidth;
    }

    private int maxScroll() {
        if (decoder == null) {
            return 0;
        }
        return Math.max(0, (int) (imageHeight * scale()) - getHeight());
    }

    private void scrollTo(int top) {
        scrollTop = Math.max(0, Math.min(top, maxScroll()));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(scrollTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decoder == null || getWidth() == 0 || imageWidth <= 0) {
            return;
        }
        float scale = scale();
        // the rows of the image that fall in the view, one more at the bottom for rounding
        int top = (int) (scrollTop / scale);
        int bottom = Math.min(imageHeight, (int) ((scrollTop + getHeight()) / scale) + 1);
        if (bottom <= top) {
            return;
        }
        region.set(0, top, imageWidth, bottom);
        Bitmap band = decoder.decodeRegion(region, options);
        if (band == null) {
            return;
        }
        int dstTop = (int) (top * scale) - scrollTop;
        dst.set(0, dstTop, getWidth(), dstTop + (int) ((bottom - top) * scale));
        canvas.drawBitmap(band, null, dst, null);
        band.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }
}
