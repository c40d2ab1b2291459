/*
 * Shows the courses attached to one event as a vertical list and opens a course's detail screen
 * when a row is tapped. The event id is put into the intent by newInstance and read back in
 * initData. initData passes it to a single request, and the returned list replaces the adapter's
 * data. Tapping a row is refused with a toast while the device is offline; otherwise the row's
 * CourseBean is handed to MarketCourseInfoActivity.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CourseBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

public class MarketCourseActivity extends BaseActivity {
    private ImageView iv_back;
    private RecyclerView recyclerView;
    /**
     * Binds each course row: ApiManager.createImgURL turns the preview path into a full URL before
     * GlideUtil loads it into the cover, and the title goes into the view with id iv_title.
     */
    private BaseViewAdapter<CourseBean> mAdapter = new BaseViewAdapter<CourseBean>(R.layout.item_market_course) {
        @Override
        protected void convert(BaseViewHolder helper, CourseBean item) {
            ImageView imageView = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview()), imageView);
            helper.setText(R.id.iv_title, item.getTitle());
        }
    };

    private String event_id;

    /**
     * The extra key "event_id" must match the one read in initData; if the extra is missing,
     * getStringExtra returns null and the request is sent with a null id.
     */
    public static void newInstance(Context context, String event_id) {
        Intent intent = new Intent(context, MarketCourseActivity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_course;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 16dp converted to pixels separates the rows, and setAddTopDivider(true) asks the
        // decoration for a gap above the first row as well.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        // The empty view shows while the adapter holds no items, so it stays visible until the
        // request returns a non-empty list.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check runs before the item is read, so no detail screen is opened
                // while offline.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                CourseBean bean = mAdapter.getItem(position);
                MarketCourseInfoActivity.newIntent(getmActivity(), bean);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");

        getEventCourse();
    }

    private void getEventCourse() {
        MarketManager.getInstance().getEventCourse(event_id, new DialogCallback<BaseRespone<ListBean<CourseBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CourseBean>>> response) {
                // setNewData replaces the whole list rather than appending, so a repeated request
                // never duplicates rows.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
}
