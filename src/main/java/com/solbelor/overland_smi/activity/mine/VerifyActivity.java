/*
 * Shows a review screen with two tabs. TabFragmentActivity builds the tabs from initFragments and
 * takes the bar title from setBarTitle. Both tabs show a VerifyFragment, and only the status
 * string passed to newInstance sets them apart.
 */
package com.solbelor.overland_smi.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.TabFragmentActivity;
import com.solbelor.overland_smi.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

public class VerifyActivity extends TabFragmentActivity {

    @Override
    protected String setBarTitle() {
        return "审核";
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<FragmentItem> initFragments() {
        List<FragmentItem> mFragments;
        mFragments = new ArrayList<>();
        // The list order sets the tab order: the first tab, for items awaiting review, passes "2",
        // and the second, for items already reviewed, passes "1".
        mFragments.add(new FragmentItem("待审核", VerifyFragment.newInstance("2")));
        mFragments.add(new FragmentItem("已审核", VerifyFragment.newInstance("1")));
        return mFragments;
    }
}
