/*
 * Lists a user's commands for one event level as a timeline and sends each tap to the screen that
 * command needs. initData copies the launch extras into fields. Each onResume then refetches the
 * list through MarketManager and hands it to mAdapter, whose convert method labels each row by
 * position and status. getType works out that status from the item's creation time, re-record flag
 * and tip date. Row rendering and both click listeners branch on it, together with the item's
 * enable flag and type, and sharing first fetches share data from the server and then opens a
 * popup built from it.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.course.CourseContentActivity;
import com.solbelor.overland_smi.activity.course.CourseListActivity;
import com.solbelor.overland_smi.activity.mine.OrderActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.IntegralScoreInfo;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.TimeUtils;
import com.solbelor.overland_smi.widget.pop.ShareMarketItemPop;

public class MarketCommandActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_course;
    private RecyclerView recyclerView;

    private String level_id;
    private String event_id;
    private String event_name;
    private String event_img;
    private String order_id;
    private String status;

    /**
     * Starts this screen with the extras that initData reads back under the same keys. None of the
     * values is checked here, so any of them may arrive as null.
     */
    public static void newInstance(Context context, String level_id, String event_id, String event_name, String event_img
            , String order_id, String status) {
        Intent starter = new Intent(context, MarketCommandActivity.class);
        starter.putExtra("level_id", level_id);
        starter.putExtra("event_id", event_id);
        starter.putExtra("event_name", event_name);
        starter.putExtra("event_img", event_img);
        starter.putExtra("order_id", order_id);
        starter.putExtra("status", status);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_command;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        tv_course = findViewById(R.id.tv_course);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 12dp row spacing is converted to pixels for the current display.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        // mAdapter is a field initializer, so it already exists when initView runs even though it
        // is declared further down.
        recyclerView.setAdapter(mAdapter);
        // The empty view is shown whenever the adapter holds no items.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        // Opens the course list for the event, using the event_id that initData fills in.
        tv_course.setOnClickListener(v -> MarketCourseActivity.newInstance(getmActivity(), event_id));

        // Child clicks come only from views registered with addOnClickListener in convert, which
        // are the share button and the task button.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by adapter position, so the label built from position + 1
                // matches the title that convert shows on the same row.
                IntegralScoreInfo.ScoreItem item = (IntegralScoreInfo.ScoreItem) MarketCommandActivity.this.mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        // Shares the row by its id, the same id the details screen receives as its
                        // record id.
                        shareScoreItem(item.getId(), item.getImg(), item.getItem_name());
                        break;
                    case R.id.tv_tasks:
                        // Type "1" items open the task screen with the row label. Other items act
                        // on operate_name: "saw_course" opens a course, or the whole course list
                        // when operate_id is empty, and "order_poster_share" opens the order
                        // screen with the flag true. Any other operate_name does nothing.
                        if ("1".equals(item.getType())) {
                            MarketCommandTaskActivity.newInstance(getmActivity(), level_id, "指令" + (position + 1)
                                    , item.getItem_id(), item.getItem_name(), item.getTip());
                        } else {
                            if ("saw_course".equals(item.getOperate_name())) {
                                if (TextUtils.isEmpty(item.getOperate_id())) {
                                    CourseListActivity.newIntent(getmActivity(), event_id);
                                } else {
                                    CourseContentActivity.newIntent(getmActivity(), item.getOperate_id(), event_id);
                                }
                            } else if ("order_poster_share".equals(item.getOperate_name())) {
                                OrderActivity.newInstance(getmActivity(),event_id,order_id,status,true);
                            }
                        }
                        break;
                }
            }
        });
        // Whole-row clicks act only on enabled items, and the action depends on status. Completed
        // or late-entry rows (type below 3) open the details screen for type "1" items. Pending
        // rows (type 4) repeat the task-button routing. Overdue rows (type 3) match neither branch
        // and do nothing.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralScoreInfo.ScoreItem item = (IntegralScoreInfo.ScoreItem) MarketCommandActivity.this.mAdapter.getItem(position);
                if ("1".equals(item.getEnable())){
                    int type = getType(item);
                    if (type<3){
                        if ("1".equals(item.getType())) {
                            // item.getId() becomes the record id that the details screen uses both
                            // to fetch and to share.
                            MarketCommandInfoActivity.newInstance(getmActivity(), event_id, event_name, item.getId(), "指令" + (position + 1)
                                    , item.getItem_name(), item.getTip(), event_img);
                        }else {
                            if ("saw_course".equals(item.getOperate_name())) {
                                if (TextUtils.isEmpty(item.getOperate_id())) {
                                    jumpToActivity(CourseListActivity.class);
                                } else {
                                    CourseContentActivity.newIntent(getmActivity(), item.getOperate_id(), null);
                                }
                            } else if ("order_poster_share".equals(item.getOperate_name())) {
                                OrderActivity.newInstance(getmActivity(),event_id,order_id,status,true);
                            }
                        }
                    }else if (type>3){
                        if ("1".equals(item.getType())) {
                            MarketCommandTaskActivity.newInstance(getmActivity(), level_id, "指令" + (position + 1)
                                    , item.getItem_id(), item.getItem_name(), item.getTip());
                        } else {
                            if ("saw_course".equals(item.getOperate_name())) {
                                if (TextUtils.isEmpty(item.getOperate_id())) {
                                    CourseListActivity.newIntent(getmActivity(), event_id);
                                } else {
                                    CourseContentActivity.newIntent(getmActivity(), item.getOperate_id(), event_id);
                                }
                            } else if ("order_poster_share".equals(item.getOperate_name())) {
                                OrderActivity.newInstance(getmActivity(),event_id,order_id,status,true);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // onResume's fetch and every click handler read these fields, so they must be filled
        // before any of those run.
        level_id = getIntent().getStringExtra("level_id");
        event_id = getIntent().getStringExtra("event_id");
        event_name = getIntent().getStringExtra("event_name");
        event_img = getIntent().getStringExtra("event_img");
        order_id = getIntent().getStringExtra("order_id");
        status = getIntent().getStringExtra("status");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, not just once, means status changes made in screens opened
        // from this list appear when the user comes back.
        getScoreUserInfoV2();
    }

    /**
     * Binds each row. Every row gets its start date, its name and a position-numbered title.
     * Enabled rows also get a status label, an icon and a second date chosen by getType. Disabled
     * rows show their start date as the effective date, with one fixed icon.
     */
    private BaseViewAdapter<IntegralScoreInfo.ScoreItem> mAdapter = new BaseViewAdapter<IntegralScoreInfo.ScoreItem>(R.layout.item_market_command) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScoreInfo.ScoreItem item) {
            helper.setText(R.id.tv_time, item.getStart_date());
            helper.setText(R.id.tv_content, item.getItem_name());
            // The title number is the adapter position plus one, so the first row is numbered 1.
            final int adapterPosition = helper.getAdapterPosition();
            helper.setText(R.id.tv_title, "指令" + (adapterPosition + 1));
            final ImageView iv_circle = helper.getView(R.id.iv_circle);
            if ("1".equals(item.getEnable())) {
                // The default second line is the deadline: tip_date is parsed as yyyy-MM-dd and
                // shown as yyyy.MM.dd. Cases 1 and 2 overwrite it with the creation time, while
                // overdue and pending rows keep the deadline.
                helper.setText(R.id.tv_time_end, "截止时间：" + TimeUtils.date2String(TimeUtils.string2Date(item.getTip_date(), "yyyy-MM-dd"), "yyyy.MM.dd"));
                switch (getType(item)) {
                    case 1:
                        helper.setText(R.id.tv_type, "已完成");
                        iv_circle.setImageResource(R.drawable.circle_1);
                        // The creation time is parsed with the one-argument string2Date, not with
                        // the yyyy-MM-dd pattern used for tip_date.
                        helper.setText(R.id.tv_time_end, "完成时间：" + TimeUtils.date2String(TimeUtils.string2Date(item.getCreate_time()), "yyyy.MM.dd"));
                        break;
                    case 2:
                        helper.setText(R.id.tv_type, "已补录");
                        iv_circle.setImageResource(R.drawable.circle_2);
                        helper.setText(R.id.tv_time_end, "补录时间：" + TimeUtils.date2String(TimeUtils.string2Date(item.getCreate_time()), "yyyy.MM.dd"));
                        break;
                    case 3:
                        helper.setText(R.id.tv_type, "已超时");
                        iv_circle.setImageResource(R.drawable.circle_3);
                        break;
                    case 4:
                        helper.setText(R.id.tv_type, "待完成");
                        iv_circle.setImageResource(R.drawable.circle_4);
                        break;
                }
            } else {
                helper.setText(R.id.tv_type, "未生效");
                helper.setText(R.id.tv_time_end, "生效时间：" + TimeUtils.date2String(TimeUtils.string2Date(item.getStart_date(), "yyyy-MM-dd"), "yyyy.MM.dd"));
                iv_circle.setImageResource(R.drawable.circle_7);
            }
            // setGone shows the view when the condition is true and hides it otherwise. The task
            // button therefore appears only on enabled pending rows.
            helper.setGone(R.id.tv_tasks, getType(item) == 4 && "1".equals(item.getEnable()));
            // The details and share buttons appear only on enabled type "1" rows that are
            // completed or late-entered. These are the same rows whose whole-row click opens the
            // details screen.
            helper.setGone(R.id.tv_info, getType(item) < 3 && "1".equals(item.getType()) && "1".equals(item.getEnable()));
            helper.setGone(R.id.tv_share, getType(item) < 3 && "1".equals(item.getType()) && "1".equals(item.getEnable()));
            // Registering both ids sends their taps to onItemChildClick instead of onItemClick.
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_tasks);
        }
    };

    private void getScoreUserInfoV2() {
        MarketManager.getInstance().getScoreUserInfoV2(event_id, level_id, new
                DialogCallback<BaseRespone<IntegralScoreInfo>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<IntegralScoreInfo>> response) {
                        IntegralScoreInfo info = response.body().data;
                        // setNewData replaces every row, so after each resume the list holds
                        // exactly what the server returned and nothing from the previous load.
                        mAdapter.setNewData(info.getList());
                    }
                });
    }

    private void shareScoreItem(String score_level_user_id, String img, String content) {
        // Fetches share data for one score item, then opens the popup with it.
        MarketManager.getInstance().shareScoreItem(score_level_user_id,
                new DialogCallback<BaseRespone<ShareBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                        ShareBean bean = response.body().data;
                        sharePop(score_level_user_id, content, img, bean);
                    }
                });
    }

    private void sharePop(String score_level_user_id, String content, String coverPath, ShareBean bean) {
        // An item with no image of its own is shared with the event image as its cover.
        if (TextUtils.isEmpty(coverPath)) coverPath = event_img;
        ShareMarketItemPop itemPop = new ShareMarketItemPop(this, bean, event_id, event_name, score_level_user_id,
                content, coverPath);
        // Anchoring to the decor view attaches the popup to the activity's root window.
        itemPop.show(getWindow().getDecorView());
    }

    /**
     * 1: completed, 2: completed as a late entry, 3: overdue, 4: pending.
     */
    private int getType(IntegralScoreInfo.ScoreItem item) {
        // An item with a creation time has been submitted: an is_rerecord of "1" makes it a late
        // entry (2), and anything else counts as completed (1). An item with no creation time is
        // pending until its tip date ends and overdue after that.
        if (TextUtils.isEmpty(item.getCreate_time())) {
            // Appending 23:59:59 makes the deadline the last second of the tip day. An item due
            // today therefore stays pending (4) until midnight and only then becomes overdue (3).
            long string2Millis = TimeUtils.string2Millis(item.getTip_date() + " 23:59:59");
            long end_date = System.currentTimeMillis();
            // Only a deadline strictly earlier than now returns 3, so equal timestamps still count
            // as pending.
            if (string2Millis < end_date) {
                return 3;
            }
            return 4;
        } else {
            if ("1".equals(item.getIs_rerecord())) {
                return 2;
            }
            return 1;
        }
    }
}
