package com.solbelor.overland_smi.bean;

import androidx.fragment.app.Fragment;

/**
 * A titled page of a tabbed screen.
 */
public class FragmentItem {
    public String title;
    public Fragment fragment;

    public FragmentItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
