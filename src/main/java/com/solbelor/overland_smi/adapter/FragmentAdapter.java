/*
 * Serves the pages and tab titles from one list of FragmentItem and records which fragment the
 * pager shows.
 */
package com.solbelor.overland_smi.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solbelor.overland_smi.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed screen; the tab titles are the items' titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Empty by default, so a pager with no items has zero pages. Both setters keep the caller's
     * list itself, not a copy, and it must not be null, since getCount calls size on it.
     */
    private List<FragmentItem> mFragments = new ArrayList<>();
    private Fragment mCurrentFragment;

    public FragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public FragmentAdapter(@NonNull FragmentManager fm, int behavior, List<FragmentItem> fragments) {
        super(fm, behavior);
        mFragments = fragments;
    }

    public void setItems(List<FragmentItem> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position).fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager passes the page now shown; it is kept so getCurrentFragment can return it, and
        // that stays null until the first call.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public List<Fragment> getFragmentList() {
        // A new list is built on each call, so changes to it leave the pages as they are.
        List<Fragment> list = new ArrayList<>();
        for (FragmentItem item : mFragments) {
            list.add(item.fragment);
        }
        return list;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).title;
    }
}
