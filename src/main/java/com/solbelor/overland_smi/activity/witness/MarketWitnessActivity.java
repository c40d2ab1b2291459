/*
 * Shows the posts of one topic in two swipeable tabs, latest and hot, under a collapsing header.
 * The topic id, name and event id come from the launching intent in initData and go to both tab
 * fragments. The header's blurred background and participant count arrive later as a WitnessTopic
 * event on the EventBus, which this screen listens to only between onResume and onPause. Choosing
 * a topic on the search screen comes back through onActivityResult, which either reloads the tabs
 * in place or opens a separate topic screen.
 */
package com.solbelor.overland_smi.activity.witness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.FragmentAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.FragmentItem;
import com.solbelor.overland_smi.bean.WitnessTopic;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketWitnessActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_search;
    private AppBarLayout app_bar;
    private ImageView iv_back;
    private TextView tv_search;
    private TextView tv_topic;
    private TextView tv_join_num;
    private TextView tv_join;
    private ImageView iv_bg;

    private RequestOptions options;

    private SlidingTabLayout mTablayout;
    private ViewPager mVp;
    private FragmentAdapter mPagerAdapter;

    private String topic_id;
    private String topic;
    private String event_id;

    /**
     * Starts the screen directly instead of returning an intent; the three extra keys must match
     * the ones read back in initData.
     */
    public static void newInstance(Context context,String topic_id,String topic,String event_id){
        Intent intent = new Intent(context, MarketWitnessActivity.class);
        intent.putExtra("topic_id",topic_id);
        intent.putExtra("topic",topic);
        intent.putExtra("event_id",event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_witness;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        ll_search = findViewById(R.id.ll_search);
        app_bar = findViewById(R.id.app_bar);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        tv_topic = findViewById(R.id.tv_topic);
        tv_join_num = findViewById(R.id.tv_join_num);
        tv_join = findViewById(R.id.tv_join);
        iv_bg = findViewById(R.id.iv_bg);
        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);
        mTablayout.setTabSpaceEqual(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_search.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // When the bar is fully collapsed it turns white, with a dark back icon and dark status
        // bar text so they stay readable. In every other state the bar is fully transparent
        // (#00ffffff has alpha 0), so the header image shows through behind light icons.
        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    ll_search.setBackgroundColor(Color.parseColor("#ffffff"));
                    iv_back.setImageResource(R.mipmap.back_dark);
                    tv_search.setBackgroundResource(R.drawable.btn_search_round);
                    changeStatusBarTextColor(true);
                } else {
                    changeStatusBarTextColor(false);
                    ll_search.setBackgroundColor(Color.parseColor("#00ffffff"));
                    iv_back.setImageResource(R.mipmap.back_light);
                    tv_search.setBackgroundResource(R.drawable.btn_white_round);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_search:
                // 搜索话题
                SearchTopicActivity.newInstance(this,false,4116);
                break;
            case R.id.tv_join:
                // 加入话题
                SendPostActivity.newIntent(getmActivity(),event_id,topic_id,topic,4112);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        topic_id = getIntent().getStringExtra("topic_id");
        topic = getIntent().getStringExtra("topic");
        event_id = getIntent().getStringExtra("event_id");
        List<FragmentItem> mFragments = new ArrayList<>();
        // The type strings "1" and "2" tell each fragment which ordering of the same topic to
        // load.
        mFragments.add(new FragmentItem("最新帖子", MarketWitnessFragment.newInstance("1",topic_id,topic)));
        mFragments.add(new FragmentItem("热门帖子", MarketWitnessFragment.newInstance("2",topic_id,topic)));
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), 1, mFragments);
        mVp.setAdapter(mPagerAdapter);
        mTablayout.setViewPager(mVp);
        // The limit equals the tab count, 2, so both pages stay alive while swiping and neither is
        // rebuilt.
        mVp.setOffscreenPageLimit(mFragments.size());
        // Both labels show the topic with a leading hash, e.g. topic "gold" shows as "#gold".
        tv_search.setText("#" + topic);
        tv_topic.setText("#" + topic);
        // Built here and reused by onMarketScore. The blur uses radius 20 after downscaling by 3.
        // A failed load falls back to the default topic background. DiskCacheStrategy.ALL caches
        // both the original and the blurred image.
        options = new RequestOptions()
                .error(R.mipmap.witness_topic_bg)
                .transform(new BlurTransformation(20, 3))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check prevents registering twice when onResume runs again without a matching
        // onPause.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. A null event is ignored,
     * and a join count of 12 shows as "12人参与".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketScore(WitnessTopic event) {
        if (event != null) {
            Glide.with(getmActivity())
                    .load(ApiManager.createImgURL(event.getIcon()))
                    .apply(options).into(iv_bg);
            tv_join_num.setText(event.getJoin_num() + "人参与");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code, or any result other than OK, are ignored here.
        if (requestCode == 4116 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The id and name are replaced before branching, so both branches below use the
                // newly chosen topic.
                topic_id = data.getStringExtra("topic_id");
                topic = data.getStringExtra("search");
                String is_push = data.getStringExtra("is_push");
                // An is_push value of "1" keeps this screen open and relabels it. The same request
                // code and data are then passed to every fragment the adapter holds, so the
                // fragments can pick up the new topic themselves.
                if ("1".equals(is_push)) {
                    tv_search.setText("#" + topic);
                    tv_topic.setText("#" + topic);
                    List<Fragment> list = mPagerAdapter.getFragmentList();
                    for (Fragment fragment : list) {
                        if (null != fragment) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }else {
                    // Any other is_push value, including null, opens the topic screen. This screen
                    // closes only when it was started without an event id.
                    WitnessTopicActivity.newInstance(this,topic_id,topic);
                    if(TextUtils.isEmpty(event_id))
                        finish();
                }
            }
        }
    }
}
