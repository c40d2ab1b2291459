package com.solbelor.overland_smi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BannerImageAdapter;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.ADBean;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CmsTypeBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MarketBean;
import com.solbelor.overland_smi.bean.PCWListBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.BrandManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home page after login: banner, the running event, the newest products, cases and posts,
 * the unread message count, the brand article categories and the way into each section.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    private TextView mTvEvent;
    private TextView mTvMsgCount;
    private TextView mTvNewProduct;
    private TextView mTvNewCase;
    private TextView mTvNewWitness;
    private TextView mTvCms;
    private final List<String> bannerImgs = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBanner = findViewById(R.id.banner);
        mBanner.setAdapter(new BannerImageAdapter(this, bannerImgs));
        mTvEvent = findViewById(R.id.tv_event);
        mTvMsgCount = findViewById(R.id.tv_msg_count);
        mTvNewProduct = findViewById(R.id.tv_new_product);
        mTvNewCase = findViewById(R.id.tv_new_case);
        mTvNewWitness = findViewById(R.id.tv_new_witness);
        mTvCms = findViewById(R.id.tv_cms);
    }

    @Override
    public void initData() {
        super.initData();
        PublicManager.getInstance().getMainpageBanner(new JsonCallback<BaseRespone<ListBean<ADBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ADBean>>> response) {
                bannerImgs.clear();
                for (ADBean adBean : response.body().data.getList()) {
                    bannerImgs.add(adBean.getPath());
                }
                mBanner.setDatas(bannerImgs);
            }
        });
        // The call blocks, so it runs off the main thread.
        Observable.fromCallable(() -> PublicManager.getInstance().getNewProductCaseWitness())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showNew, Throwable::printStackTrace);
        MarketManager.getInstance().getActivEvent(new JsonCallback<BaseRespone<ListBean<MarketBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<MarketBean>>> response) {
                StringBuilder names = new StringBuilder();
                for (MarketBean event : response.body().data.getList()) {
                    names.append(event.getEvent_name()).append('\n');
                }
                mTvEvent.setText(names.toString().trim());
            }
        });
        BrandManager.getInstance().getCmsTypeList(new JsonCallback<BaseRespone<ListBean<CmsTypeBean>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CmsTypeBean>>> response) {
                StringBuilder names = new StringBuilder();
                for (CmsTypeBean type : response.body().data.getList()) {
                    names.append(type.getType_name()).append("  ");
                }
                mTvCms.setText(names.toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MineManager.getInstance().getUnreadMsgCount(new JsonCallback<BaseRespone<Integer>>() {
            @Override
            public void onSuccess(Response<BaseRespone<Integer>> response) {
                int count = response.body().data;
                mTvMsgCount.setText(String.valueOf(count));
                mTvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showNew(PCWListBean bean) {
        mTvNewProduct.setText(titles(bean.getProduct_list()));
        mTvNewCase.setText(titles(bean.getCase_list()));
        mTvNewWitness.setText(titles(bean.getWitness_list()));
    }

    private static String titles(List<PCWListBean.DataBean> list) {
        StringBuilder text = new StringBuilder();
        for (PCWListBean.DataBean item : list) {
            text.append(item.getTitle()).append('\n');
        }
        return text.toString().trim();
    }

    @Override
    public void onClick(View v) {
    }
}
