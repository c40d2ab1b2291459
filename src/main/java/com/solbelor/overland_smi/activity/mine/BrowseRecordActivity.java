package com.solbelor.overland_smi.activity.mine;

import android.content.Context;
import android.content.Intent;

import com.solbelor.overland_smi.base.TabFragmentActivity;
import com.solbelor.overland_smi.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录：一次进店记录里看过的产品和案例（getCustomerRecord 的 product_list / case_list）。
 * Both tabs are the favourite lists in their record mode (type 2), so a tap opens the product or
 * case detail.
 */
public class BrowseRecordActivity extends TabFragmentActivity {

    public static void newIntent(Context context, String record_id) {
        Intent intent = new Intent(context, BrowseRecordActivity.class);
        intent.putExtra("record_id", record_id);
        context.startActivity(intent);
    }

    @Override
    protected List<FragmentItem> initFragments() {
        String record_id = getIntent().getStringExtra("record_id");
        List<FragmentItem> mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("产品", ProductRCFragment.newInstance(2, record_id)));
        mFragments.add(new FragmentItem("案例", CaseRCFragment.newInstance(2, record_id)));
        return mFragments;
    }

    @Override
    protected String setBarTitle() {
        return "浏览记录";
    }
}
