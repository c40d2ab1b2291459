/*
 * Shows a list of image urls in a swipeable pager that opens at the given index, with a counter of
 * the form current/total. The adapter gets the url list and this activity. The page listener keeps
 * the counter in step with swipes, and a tap on the pager closes the screen.
 */
package com.solbelor.overland_smi.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.ShowImageAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.util.PhotoViewPager;

import java.util.ArrayList;

/**
 * Shows images full screen, starting at the given one; a swipe goes to the next.
 */
public class ShowImageActivity extends BaseActivity {
    private static final String ARG_URLS = "arg_urls";
    private static final String ARG_POSITION = "arg_position";

    public static void newIntent(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra(ARG_URLS, urls);
        intent.putExtra(ARG_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(ARG_URLS);
        TextView tvNum = findViewById(R.id.tv_num);
        PhotoViewPager photoViewPager = findViewById(R.id.photoViewPager);
        photoViewPager.setAdapter(new ShowImageAdapter(urls, this));
        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third of five pages reads 3/5.
                tvNum.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra(ARG_POSITION, 0);
        // The counter is set by hand because setCurrentItem to the page already shown, such as
        // page 0, fires no onPageSelected.
        tvNum.setText((position + 1) + "/" + urls.size());
        photoViewPager.setCurrentItem(position);
        photoViewPager.setOnClickListener(v -> finish());
    }
}
