package com.solbelor.overland_smi.base;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbelor.overland_smi.R;

/**
 * Base of the list tabs: a RecyclerView in a pull-to-refresh layout. Subclasses set the list up in
 * initView(RecyclerView) and load it in onRefresh, which runs once when the fragment starts and on
 * every pull; they stop the spinner through getSwipeRefreshLayout() when a load ends.
 */
public abstract class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected static final int RESULT_OK = Activity.RESULT_OK;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initView((RecyclerView) rootView.findViewById(R.id.recyclerView));
    }

    protected abstract void initView(RecyclerView mRv);

    @Override
    public void initData() {
        super.initData();
        // The first load.
        onRefresh();
    }

    @Override
    public void onRefresh() {
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }
}
