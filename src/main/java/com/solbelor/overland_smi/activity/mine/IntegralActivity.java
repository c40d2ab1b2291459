/*
 * Shows the points-ranking screen: a sliding tab strip above a ViewPager holding a
 * personal-ranking fragment and a store-ranking fragment. The header with the logged-in user's
 * avatar, name, points and rank stays empty until setData is called with an IntegralBean, which
 * also wires the rules link.
 */
package com.solbelor.overland_smi.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.FragmentAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.FragmentItem;
import com.solbelor.overland_smi.bean.IntegralBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行
 */
public class IntegralActivity extends BaseActivity {

    private SlidingTabLayout mTablayout;
    private ViewPager mVp;
    private FragmentAdapter mPagerAdapter;
    private List<FragmentItem> mFragments;

    private ImageView iv_back;
    private ImageView iv_mine_img;
    private TextView tv_integral;
    private TextView tv_rank;
    private TextView tv_name;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        tv_integral = findViewById(R.id.tv_integral);
        tv_rank = findViewById(R.id.tv_rank);
        tv_name = findViewById(R.id.tv_name);
        iv_mine_img = findViewById(R.id.iv_mine_img);
        iv_back=findViewById(R.id.iv_back);
        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);
        mTablayout.setTabSpaceEqual(true);
        initFragments();
        //设置点击
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("个人排行", UserIntegralFragment.newInstance()));
        mFragments.add(new FragmentItem("门店排行", ShopIntegralFragment.newInstance()));
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), 1, mFragments);
        mVp.setAdapter(mPagerAdapter);
        // The limit equals the page count (2), so neither ranking fragment is destroyed when
        // switching tabs.
        mVp.setOffscreenPageLimit(mFragments.size());
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        mTablayout.setViewPager(mVp);
    }

    public void setData(IntegralBean bean) {
        // Ignores data that arrives after the activity has started finishing, so no views are
        // updated and no image is loaded then.
        if (isFinishing()) {
            return;
        }
        // The name and avatar come from the login bean, not from the argument; only the points and
        // rank come from the IntegralBean.
        LoginBean  loginBean = LoginManager.getInstance().getLoginBean();
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_mine_img);
        tv_name.setText(loginBean.getRealname());
        tv_integral.setText(bean.getMy_integral());
        // Concatenating with "" turns the rank into text before it is set.
        tv_rank.setText(bean.getMy_ranking()+"");
        // The listener is set again on each call; a tap opens the rules page in WebViewActivity
        // with the title "规则说明" (rules explanation).
        findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.newIntent(getmActivity(), "https://www.vendor-site.example/smi/Jifen_front?brand_id=9", "规则说明");
            }
        });
    }
}
