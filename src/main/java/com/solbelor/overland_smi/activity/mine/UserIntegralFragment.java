/*
 * Shows the user integral ranking, with a header for the current user's own rank and integral.
 * initData starts onRefresh, which checks connectivity, switches between the list and a no-network
 * layout, and calls userIntegralRanking. Its callback passes the result to loadData, which fills
 * the adapter and gives the bean to the hosting IntegralActivity. loadData also fills the header
 * from the response and from the cached LoginBean. Tapping the header scrolls the list to the row
 * whose ranking matches the shown rank, and the retry text in the no-network layout runs onRefresh
 * again.
 */
package com.solbelor.overland_smi.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.IntegralBean;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

/**
 * 用户积分排行
 */
public class UserIntegralFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Created in initView. loadData replaces its rows on each successful fetch, and the empty view
     * set in initView appears whenever there are no rows.
     */
    private BaseViewAdapter<IntegralBean.ListBean> mAdapter;

    public static UserIntegralFragment newInstance() {
        UserIntegralFragment fragment = new UserIntegralFragment();
        return fragment;
    }

    private RecyclerView mRecyclerView;
    private ImageView mIvHeadImg;
    private TextView mTvName, mTvShopName;
    private SwipeRefreshLayout mSwiperefresh;
    private TextView mTvRanking, mTvIntegral;
    private LinearLayout mLayoutUserIntegral;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_user_integral;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mIvHeadImg = view.findViewById(R.id.iv_head_img);
        mTvName = view.findViewById(R.id.tv_name);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mSwiperefresh = view.findViewById(R.id.swiperefresh);
        mTvRanking = view.findViewById(R.id.tv_ranking);
        mTvIntegral = view.findViewById(R.id.tv_integral);
        ll_notnet = view.findViewById(R.id.ll_notnet);
        tv_refresh_data = view.findViewById(R.id.tv_refresh_data);
        // The top three ranks get a medal background and no text; rank 12 shows the text "12" with
        // the background removed. Both the text and the background are reset in every branch
        // because row views are recycled.
        mAdapter = new BaseViewAdapter<IntegralBean.ListBean>(R.layout.item_integral) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralBean.ListBean item) {
                TextView integralNum = helper.getView(R.id.tv_integral_num);
                if (item.getRanking() == 1) {
                    integralNum.setBackground(getResources().getDrawable(R.mipmap.mine_ranking_1st));
                    integralNum.setText("");
                } else if (item.getRanking() == 2) {
                    integralNum.setBackground(getResources().getDrawable(R.mipmap.mine_ranking_2nd));
                    integralNum.setText("");
                } else if (item.getRanking() == 3) {
                    integralNum.setBackground(getResources().getDrawable(R.mipmap.mine_ranking_3rd));
                    integralNum.setText("");
                } else {
                    integralNum.setText(String.valueOf(item.getRanking()));
                    integralNum.setBackground(null);
                }
                ImageView imageView = helper.getView(R.id.head_img);
                // Made visible on every bind, because this list shows an avatar for each user.
                imageView.setVisibility(View.VISIBLE);
                GlideUtil.displayImg(getActivity(), ApiManager.createImgURL(item.getHeadimg(),
                        ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), imageView);
                helper.setText(R.id.tv_name, StringUtils.null2Length0(item.getRealname()));
                helper.setText(R.id.tv_shop, StringUtils.null2Length0(item.getShopAndTypeName()));
                helper.setText(R.id.tv_num, StringUtils.null2Length0(item.getIntegral()));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter in place of rows whenever its data is empty, including before the
        // first fetch returns.
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnItemClickListener(this);
        mSwiperefresh.setOnRefreshListener(this);
        mLayoutUserIntegral = view.findViewById(R.id.layout_user_integral);
        mLayoutUserIntegral = view.findViewById(R.id.layout_user_integral);
        mLayoutUserIntegral.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load goes through onRefresh, so the connectivity check and the switch between
        // views also apply to it.
        onRefresh();
    }

    private void userIntegralRanking() {
        MineManager.getInstance().getIntegralRanking(new DialogCallback<BaseRespone<IntegralBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone<IntegralBean>> response) {
                BaseRespone body = response.body();
                IntegralBean integralBean = (IntegralBean) body.data;
                loadData(integralBean);
            }

            // OkGo calls this when the request ends, so the spinner stops after a failure as well
            // as after a success.
            @Override
            public void onFinish() {
                super.onFinish();
                mSwiperefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces the rows only when the list is non-null, but it always updates the host activity
     * and the header, even when the list is null.
     */
    private void loadData(IntegralBean integralBean) {
        List<IntegralBean.ListBean> list = integralBean.getList();
        if (list != null) {
            mAdapter.setNewData(integralBean.getList());
        }
        ((IntegralActivity) _mActivity).setData(integralBean);
        mTvIntegral.setText(StringUtils.null2Length0(integralBean.getMy_integral()));
        // Appending "" turns the rank number into text, and the header click later parses this
        // text back into an int.
        mTvRanking.setText(integralBean.getMy_ranking() + "");
        // The name, job title and avatar come from the cached login data rather than from the
        // response, so a logged-in user is expected here.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        mTvName.setText(StringUtils.null2Length0(userInfo.getRealname()));
        mTvShopName.setText(userInfo.getJobtitle());
        GlideUtil.displayImg(getActivity(), ApiManager.createImgURL(userInfo.getHeadimg(),
                ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), mIvHeadImg);
    }

    @Override
    public void onRefresh() {
        // With no connection, the list is hidden, the no-network layout is shown, the spinner
        // stops and no request is made. With a connection, the list is shown again before the
        // fetch.
        if (!SystemUtil.isNetworkConnected(_mActivity)) {
            mRecyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            mSwiperefresh.setRefreshing(false);
            return;
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            ll_notnet.setVisibility(View.GONE);
        }
        userIntegralRanking();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_integral:
                // 滚动到自己的排名
                List<IntegralBean.ListBean> beanList = mAdapter.getData();
                if (beanList != null && beanList.size() > 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        int ranking = 0;
                        try {
                            ranking = Integer.parseInt(mTvRanking.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (ranking == beanList.get(i).getRanking()) {
                            mRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                }
                break;
            case R.id.tv_refresh_data:
                // The retry text in the no-network layout repeats the same connectivity check and
                // fetch.
                onRefresh();
                break;
        }
    }
}
