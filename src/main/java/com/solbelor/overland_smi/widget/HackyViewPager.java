package com.solbelor.overland_smi.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solbelor.overland_smi.util.PhotoViewPager;

/**
 * The guide's pager: the same pager as util.PhotoViewPager, which keeps a badly ended multi-touch
 * gesture from throwing.
 */
public class HackyViewPager extends PhotoViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
