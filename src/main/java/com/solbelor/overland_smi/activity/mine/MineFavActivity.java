/*
 * Hosts the user's favourites as three tabs, products, cases and 微见证 in that order, under a fixed
 * bar title, using the tab setup of TabFragmentActivity.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solbelor.overland_smi.base.TabFragmentActivity;
import com.solbelor.overland_smi.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

public class MineFavActivity extends TabFragmentActivity {

    @Override
    protected List<FragmentItem> initFragments() {
        List<FragmentItem> mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("产品", ProductRCFragment.newInstance(1)));
        mFragments.add(new FragmentItem("案例", CaseRCFragment.newInstance(1)));
        mFragments.add(new FragmentItem("微见证", WitnessFragment.newInstance()));
        return mFragments;
    }

    @Override
    protected String setBarTitle() {
        return "我的收藏";
    }

    /**
     * Activity results are passed on to the fragment of the current page only, through
     * mPagerAdapter; nothing is passed on when no fragment is current.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mPagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
