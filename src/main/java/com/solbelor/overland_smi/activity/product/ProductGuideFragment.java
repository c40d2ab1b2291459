/*
 * Shows one guide question with its answers as a two-column image grid and keeps at most one
 * answer checked. newInstance stores the GuideShop in the arguments. initView builds the adapter
 * and views, and initData then reads the question back and fills the counter, question text and
 * answer list. Taps go to onItemClick, which moves the check. The host activity collects the
 * result through getSelected.
 */
package com.solbelor.overland_smi.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.base.BaseFragment;
import com.solbelor.overland_smi.bean.GuideShop;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;

public class ProductGuideFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView mTvCount1;
    private TextView mTvCount2;
    private TextView mTvQuestion;
    private View mTvTip;
    private RecyclerView mRvGuide;

    /**
     * The question for this page; its index and size were set by the activity before newInstance.
     */
    private GuideShop mParam2;
    private BaseQuickAdapter<GuideShop.AnswerListBean, BaseViewHolder> adapter;

    public ProductGuideFragment() {
        // Required empty public constructor
    }

    public static ProductGuideFragment newInstance(GuideShop param2) {
        ProductGuideFragment fragment = new ProductGuideFragment();
        Bundle args = new Bundle();
        // The question travels in the arguments Bundle, which the platform keeps when it recreates
        // the fragment.
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_product_guide;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter = new BaseQuickAdapter<GuideShop.AnswerListBean, BaseViewHolder>(R.layout.item_product_guide) {
            @Override
            protected void convert(BaseViewHolder helper, GuideShop.AnswerListBean item) {
                // Answer images load from an online URL built from answer_img with
                // ApiManager.IMG_T.
                GlideUtil.displayImg(_mActivity, ApiManager.createImgURL(item.getAnswer_img(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_bg));
                // setVisible switches between VISIBLE and INVISIBLE, so the overlay keeps its
                // space and shows only on the checked answer.
                helper.setVisible(R.id.view_bg, item.isChecked);
            }
        };
        mTvTip = view.findViewById(R.id.tv_tip);
        mTvCount1 = view.findViewById(R.id.tv_count1);
        mTvCount2 = view.findViewById(R.id.tv_count2);
        mTvQuestion = view.findViewById(R.id.tv_question);
        mRvGuide = view.findViewById(R.id.rv_guide);
        mRvGuide.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        mRvGuide.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(10, _mActivity)));
        mRvGuide.setHasFixedSize(true);
        mRvGuide.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            mParam2 = (GuideShop) getArguments().getSerializable(ARG_PARAM2);
        }
        // This needs the adapter built in initView; mParam2 is set only when arguments are
        // present.
        adapter.setNewData(mParam2.getAnswer_list());
        int index = mParam2.getIndex();
        // For index 2 of size 5 the counter reads "02" and "/ 05".
        mTvCount2.setText(String.format("/ 0%s", mParam2.getSize()));
        mTvCount1.setText(String.format("0%s", index));
        mTvQuestion.setText(mParam2.getQuestion());
        // The tip is hidden only on the last question, where the index equals the size.
        if (index == mParam2.getSize()) {
            mTvTip.setVisibility(View.GONE);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single choice: clear all answers, then check the tapped one
        GuideShop.AnswerListBean itemHome = (GuideShop.AnswerListBean) adapter.getItem(position);
        if (itemHome != null) {
            // Clearing every answer first keeps the choice single.
            for (Object home : adapter.getData()) {
                if (home instanceof GuideShop.AnswerListBean) {
                    ((GuideShop.AnswerListBean) home).isChecked = false;
                }

            }
            itemHome.isChecked = true;
            // A full refresh redraws the previously checked cell, so its overlay goes away.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the checked answer's attr id with a trailing comma so the activity can join pages,
     * or "" when nothing is checked.
     */
    public String getSelected() {
        for (Object home : adapter.getData()) {
            if (home instanceof GuideShop.AnswerListBean) {
                if (((GuideShop.AnswerListBean) home).isChecked) {
                    // The loop stops at the first checked answer, and an empty attr id counts the
                    // same as no selection.
                    if (!TextUtils.isEmpty(((GuideShop.AnswerListBean) home).getAttr_id())) {
                        return ((GuideShop.AnswerListBean) home).getAttr_id() + ",";
                    }
                    return "";
                }
            }
        }
        return "";
    }
}
