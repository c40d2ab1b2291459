/*
 * Shows a ranking list of shops fetched through MineManager, one row per shop with its rank, name,
 * address and integral. The base ListFragment hands its RecyclerView to initView and supplies the
 * swipe-refresh layout. onRefresh checks connectivity and then calls shopIntegral, whose callback
 * replaces the adapter rows and stops the refresh spinner. The adapter is only created in
 * initView, so a refresh must not run before the view is built.
 */
package com.solbelor.overland_smi.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.ListFragment;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ShopIntegralBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.List;

public class ShopIntegralFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Created once in initView and reused; each successful fetch swaps in a whole new data set
     * rather than appending rows.
     */
    private BaseViewAdapter<ShopIntegralBean.ListBean> mAdapter;

    public static ShopIntegralFragment newInstance() {
        ShopIntegralFragment fragment = new ShopIntegralFragment();
        return fragment;
    }

    /**
     * Requests the shop ranking. On success the rows are replaced only when the returned list is
     * non-null, so a null list leaves the previous rows on screen.
     */
    private void shopIntegral() {
        MineManager.getInstance().getShopIntegralRanking(new DialogCallback<BaseRespone<ShopIntegralBean>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseRespone<ShopIntegralBean>> response) {
                BaseRespone body = response.body();
                ShopIntegralBean shopIntegralBean = (ShopIntegralBean) body.data;
                List<ShopIntegralBean.ListBean> list = shopIntegralBean.getList();
                if (list != null) {
                    mAdapter.setNewData(shopIntegralBean.getList());

                }
            }

            // OkGo calls this when the request ends, so the spinner is cleared after a failure as
            // well as after a success.
            @Override
            public void onFinish() {
                super.onFinish();
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    @Override
    protected void initView(RecyclerView mRv) {
        mAdapter = new BaseViewAdapter<ShopIntegralBean.ListBean>(R.layout.item_integral) {
            @Override
            protected void convert(BaseViewHolder helper, ShopIntegralBean.ListBean item) {
                TextView integralNum = helper.getView(R.id.tv_integral_num);
                // Ranks 1 to 3 show a medal image with empty text; any other rank, such as 7,
                // shows the text "7" with no background. Each branch sets both the text and the
                // background because RecyclerView reuses row views, and a recycled medal row would
                // otherwise keep its image.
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

				// Name, address and integral are set on every bind, so a recycled row never keeps
				// the previous shop's text.
				helper.setText(R.id.tv_name, StringUtils.null2Length0(item.getShop_name()));
                helper.setText(R.id.tv_shop, StringUtils.null2Length0(item.getShop_address()));
                helper.setText(R.id.tv_num, StringUtils.null2Length0(item.getIntegral()));
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new LinearItemDecoration());
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With no connection the spinner is stopped at once and no request is sent, so the rows
        // already shown stay as they are.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        shopIntegral();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
