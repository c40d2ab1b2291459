/*
 * Stand-in for rclayout (com.gcssloop.widget.RCImageView): an ImageView clipped to rounded
 * corners or a circle. It reads the library's layout attributes round_as_circle (boolean) and
 * round_corner (dimension) by name when the layout sets them; without them it draws like a
 * plain ImageView.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class RCImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private boolean roundAsCircle;
    private float roundCorner;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("round_as_circle".equals(name)) {
                roundAsCircle = attrs.getAttributeBooleanValue(i, false);
            } else if ("round_corner".equals(name)) {
                roundCorner = dimension(attrs.getAttributeValue(i));
            }
        }
    }

    /** Parses "12dp", "12dip", "12px" or "12sp". */
    private float dimension(String value) {
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = value;
        if (value.endsWith("dip") || value.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = value.substring(0, value.indexOf('d'));
        } else if (value.endsWith("sp") || value.endsWith("px")) {
            unit = value.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
            number = value.substring(0, value.length() - 2);
        }
        return TypedValue.applyDimension(unit, Float.parseFloat(number), getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        if (roundAsCircle) {
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(0, 0, w, h, roundCorner, roundCorner, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
