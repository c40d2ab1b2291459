/*
 * Builds the home screen and fills it from separate requests started in initData: banner image
 * paths, the running events, the brand article categories, and the newest products, cases and
 * posts. The newest items are loaded on an IO thread and shown on the main thread. The unread
 * message badge is fetched again on every onResume. All section entries share one click listener,
 * set up in initView. EventBus events handled on the main thread either update the sync progress
 * line or turn widget requests into navigation or a recorded visit.
 */
package com.solbelor.overland_smi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.brand.BrandListActivity;
import com.solbelor.overland_smi.activity.cases.CaseActivity;
import com.solbelor.overland_smi.activity.cases.CaseDetailActivity;
import com.solbelor.overland_smi.activity.course.CourseListActivity;
import com.solbelor.overland_smi.activity.market.MarketActivity;
import com.solbelor.overland_smi.activity.mine.MessageCenterActivity;
import com.solbelor.overland_smi.activity.mine.MineActivity;
import com.solbelor.overland_smi.activity.mine.SettingActivity;
import com.solbelor.overland_smi.activity.product.ProductActivity;
import com.solbelor.overland_smi.activity.template.TemplateActivity;
import com.solbelor.overland_smi.activity.witness.WitnessActivity;
import com.solbelor.overland_smi.adapter.BannerImageAdapter;
import com.solbelor.overland_smi.base.RecordBaseActivity;
import com.solbelor.overland_smi.bean.ADBean;
import com.solbelor.overland_smi.bean.AppwidgetEvent;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CmsTypeBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MarketBean;
import com.solbelor.overland_smi.bean.PCWListBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.events.DataEvent;
import com.solbelor.overland_smi.manager.BrandManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.service.DownService;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home page after login: banner, the running event, the newest products, cases and posts,
 * the unread message count, the brand article categories and the way into each section. It starts
 * the offline data sync, shows its progress, starts and ends recorded visits like the section
 * screens, and carries out what the home-screen widgets ask for.
 */
public class MainActivity extends RecordBaseActivity implements View.OnClickListener {

    private Banner mBanner;
    private TextView mTvEvent;
    private TextView mTvMsgCount;
    private TextView mTvNewProduct;
    private TextView mTvNewCase;
    private TextView mTvNewWitness;
    private LinearLayout mLlCms;
    private TextView mTvSync;
    /**
     * Shared with the banner adapter. Each banner response clears and refills it, so a reload
     * replaces the images rather than appending to them.
     */
    private final List<String> bannerImgs = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mBanner = findViewById(R.id.banner);
        // The adapter starts with the empty list, so images appear only after the banner request
        // in initData succeeds.
        mBanner.setAdapter(new BannerImageAdapter(this, bannerImgs));
        mTvEvent = findViewById(R.id.tv_event);
        mTvMsgCount = findViewById(R.id.tv_msg_count);
        mTvNewProduct = findViewById(R.id.tv_new_product);
        mTvNewCase = findViewById(R.id.tv_new_case);
        mTvNewWitness = findViewById(R.id.tv_new_witness);
        mLlCms = findViewById(R.id.ll_cms);
        mTvSync = findViewById(R.id.tv_sync);
        // Each id here must exist in activity_main and should have a case in onClick; an id with
        // no case gets a listener that does nothing.
        int[] entries = {R.id.ll_message, R.id.tv_product, R.id.tv_case, R.id.tv_template, R.id.tv_witness,
                R.id.tv_mine, R.id.tv_market, R.id.tv_course, R.id.tv_setting};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Started before any of the page's own requests are sent.
        startService(new Intent(this, DownService.class));
        // Only each ad's image path is kept, in the order the server returns them.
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
        // Event names are joined one per line, and trim drops the final newline. So events A and B
        // become A, newline, B, and an empty list leaves the text blank.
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
                // one entry per category, each opening its article list
                mLlCms.removeAllViews();
                for (CmsTypeBean type : response.body().data.getList()) {
                    TextView entry = new TextView(getmActivity());
                    entry.setText(type.getType_name());
                    // Only right-hand padding is set, 16 dp converted to pixels for this screen's
                    // density, so it spaces consecutive entries apart.
                    entry.setPadding(0, 0, ConvertUtils.dp2px(16, getmActivity()), 0);
                    // The lambda captures this category's own id and name, so each entry opens its
                    // own article list.
                    entry.setOnClickListener(v -> BrandListActivity.newIntent(getmActivity(), type.getId(), type.getType_name()));
                    mLlCms.addView(entry);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, not only the first start, so the badge reflects
        // messages read in other screens.
        MineManager.getInstance().getUnreadMsgCount(new JsonCallback<BaseRespone<Integer>>() {
            @Override
            public void onSuccess(Response<BaseRespone<Integer>> response) {
                int count = response.body().data;
                mTvMsgCount.setText(String.valueOf(count));
                // A count of zero hides the badge instead of showing 0.
                mTvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Called on the main thread by the observer in initData; each of the three lists fills its own
     * line.
     */
    private void showNew(PCWListBean bean) {
        mTvNewProduct.setText(titles(bean.getProduct_list()));
        mTvNewCase.setText(titles(bean.getCase_list()));
        mTvNewWitness.setText(titles(bean.getWitness_list()));
    }

    /**
     * Joins titles the same way as the events text: one title per line with the trailing newline
     * trimmed, and an empty list gives an empty string.
     */
    private static String titles(List<PCWListBean.DataBean> list) {
        StringBuilder text = new StringBuilder();
        for (PCWListBean.DataBean item : list) {
            text.append(item.getTitle()).append('\n');
        }
        return text.toString().trim();
    }

    @Override
    protected boolean showRecordLayout() {
        return true;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    /** What a home-screen widget's button asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppwidgetEvent(AppwidgetEvent event) {
        // Types other than these five are ignored. For ACTION_RECORD the widget's int value goes
        // to customerRecordStart; for ACTION_CASE_INFO the same int is the case id passed to
        // CaseDetailActivity.
        switch (event.getType()) {
            case AppwidgetEvent.ACTION_RECORD:
                customerRecordStart(event.getValueInt());
                break;
            case AppwidgetEvent.ACTION_PRODUCT:
                jumpToActivity(ProductActivity.class);
                break;
            case AppwidgetEvent.ACTION_CASE:
                jumpToActivity(CaseActivity.class);
                break;
            case AppwidgetEvent.ACTION_WITNESS:
                WitnessActivity.newIntent(this);
                break;
            case AppwidgetEvent.ACTION_CASE_INFO:
                CaseDetailActivity.newIntent(this, event.getValueInt());
                break;
            default:
                break;
        }
    }

    /** Progress of the first download of products (type 1) and cases (type 2). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        // The count is capped at the sum so the line never shows more done than the total. For
        // example, count 120 with sum 100 shows 100/100 and hides the line. Type 1 is labelled as
        // products and any other type as cases.
        int count = Math.min(event.getCount(), event.getSum());
        mTvSync.setText(String.format("%s数据同步 %d/%d", event.getType() == 1 ? "产品" : "案例", count, event.getSum()));
        // The line stays visible only while the count is below the sum, so a count of 0 with a sum
        // of 0 hides it at once.
        mTvSync.setVisibility(count < event.getSum() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id wired in initView. Some sections open through jumpToActivity
        // with their class, others through their own newIntent helper, which may take extra
        // arguments such as the null passed to CourseListActivity.
        switch (v.getId()) {
            case R.id.ll_message:
                jumpToActivity(MessageCenterActivity.class);
                break;
            case R.id.tv_product:
                jumpToActivity(ProductActivity.class);
                break;
            case R.id.tv_case:
                jumpToActivity(CaseActivity.class);
                break;
            case R.id.tv_template:
                TemplateActivity.newIntent(this);
                break;
            case R.id.tv_witness:
                WitnessActivity.newIntent(this);
                break;
            case R.id.tv_mine:
                MineActivity.newIntent(this);
                break;
            case R.id.tv_market:
                jumpToActivity(MarketActivity.class);
                break;
            case R.id.tv_course:
                CourseListActivity.newIntent(this, null);
                break;
            case R.id.tv_setting:
                jumpToActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }
}
