/*
 * Builds a page with a title bar, a back button that closes it, and swipeable tabs. Subclasses
 * supply the title and the list of fragment pages, and the SlidingTabLayout is bound to the
 * ViewPager so tabs and pages stay in sync.
 */
package com.solbelor.overland_smi.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.FragmentAdapter;
import com.solbelor.overland_smi.bean.FragmentItem;
import com.solbelor.overland_smi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragmentActivity extends BaseActivity implements View.OnClickListener {
    private TextView iv_bar_title;

    protected abstract String setBarTitle();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_fragment;
    }

    private SlidingTabLayout mTablayout;
    private ViewPager mVp;
    protected FragmentAdapter mPagerAdapter;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);
        mTablayout.setTabSpaceEqual(true);
        mTablayout.setOnClickListener(this);
        // With this behavior only the page on screen is resumed; pages kept off screen stay
        // started but not resumed.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, initFragments());
        mVp.setAdapter(mPagerAdapter);
        // initFragments runs a second time here, so an override must return the same number of
        // pages each call; keeping that many pages off screen keeps every tab alive.
        mVp.setOffscreenPageLimit(initFragments().size());
        mTablayout.setViewPager(mVp);
        findViewById(R.id.ll_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_bar_title = findViewById(R.id.iv_bar_title);
        // A null title is shown as empty text.
        iv_bar_title.setText(StringUtils.null2Length0(setBarTitle()));
    }

    /**
     * Default has no pages; subclasses override it to add their tabs.
     */
    protected List<FragmentItem> initFragments() {
        List<FragmentItem> mFragments = new ArrayList<>();
        return mFragments;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
