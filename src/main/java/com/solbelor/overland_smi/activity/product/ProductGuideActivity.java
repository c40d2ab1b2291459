/*
 * Runs a shopping-guide questionnaire with one ProductGuideFragment page per question fetched from
 * the server, swiped in a HackyViewPager. handleData numbers the questions, wraps each in a
 * fragment and hands the list to the FragmentAdapter. It relies on mAdapter and mVPager having
 * been created in initView. The confirm button shows only on the last page. Pressing it checks the
 * network, joins each page's selected attribute id and opens GuideResultActivity with the result.
 */
package com.solbelor.overland_smi.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.FragmentAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.FragmentItem;
import com.solbelor.overland_smi.bean.GuideShop;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductGuideActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private HackyViewPager mVPager;

    private FragmentAdapter mAdapter;
    /**
     * One item per question, in order; startResultAct reads the answers back from these same
     * fragment instances.
     */
    private List<FragmentItem> mFragments = new ArrayList<>();
    private TextView mBtnOk;

    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, ProductGuideActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_guide;
    }

    @Override
    public void initData() {
        super.initData();
        // The callback is typed loosely, so the body is cast back to the generic type.
        ProductManager.getInstance().getShoppingQuestion(new DialogCallback<BaseRespone<ListBean<GuideShop>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<GuideShop>> baseRespone = (BaseRespone<ListBean<GuideShop>>) response.body();
                ListBean<GuideShop> data = baseRespone.data;
                List<GuideShop> list = data.getList();
                handleData(list);
            }
        });
    }

    private void handleData(List<GuideShop> list) {
        // A null or empty list leaves the pager empty and the button hidden.
        if (list != null && !list.isEmpty()) {
            int index = 1;
            for (GuideShop shop : list) {
                // The index is 1-based and size is the total, so three questions get indices 1, 2
                // and 3, each with size 3.
                shop.setIndex(index);
                shop.setSize(list.size());
                // The page title is "0" plus the index, such as "01" or "02"; a tenth question
                // would give "010".
                mFragments.add(new FragmentItem("0" + index, ProductGuideFragment.newInstance(shop)));
                index++;
            }
            mAdapter.setItems(mFragments);
            // The offscreen limit equals the page count, so every page stays loaded while the user
            // swipes.
            mVPager.setOffscreenPageLimit(mFragments.size());
            // With a single question, page 0 is also the last page, so the check below shows the
            // button right away.
            mVPager.setCurrentItem(0);
            // Page 0 is already current, so onPageSelected does not fire for it
            mBtnOk.setVisibility(mVPager.getCurrentItem() == mFragments.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mVPager = findViewById(R.id.vPager);
        // With this behavior only the visible page reaches the resumed state, and the others stop
        // at started.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mVPager.setAdapter(mAdapter);
        mVPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The confirm button only shows on the last question
                mBtnOk.setVisibility(position == mAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The listener above reads mBtnOk only when a page is selected, which happens after this
        // assignment.
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setVisibility(View.GONE);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        ll_black = findViewById(R.id.ll_black);
        mBtnOk.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        iv_bar_title.setText("智能导购");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                startResultAct();
                break;
            case R.id.ll_black:
                finish();
                break;
        }
    }

    private void startResultAct() {

        // Without a network connection the user stays on the page and sees a toast.
        if (!SystemUtil.isNetworkConnected(getmActivity())) {
            showToast(getResources().getString(R.string.not_net));
            return;
        }
        StringBuilder attr = new StringBuilder();
        // Each page contributes either "" or "id,", so answers 12 and 34 give "12,34," and
        // unanswered pages add nothing.
        for (FragmentItem fragment : mFragments) {
            if (fragment.fragment instanceof ProductGuideFragment) {
                String selected = ((ProductGuideFragment) fragment.fragment).getSelected();
                attr.append(selected);
            }
        }
        // An empty result means no page has a checked answer with an attr id.
        if (TextUtils.isEmpty(attr.toString())) {
            showToast("你还未作出任何选择");
            return;
        }
        // Drop the trailing comma
        GuideResultActivity.newIntent(getmActivity(), attr.substring(0, attr.length() - 1));
    }
}
