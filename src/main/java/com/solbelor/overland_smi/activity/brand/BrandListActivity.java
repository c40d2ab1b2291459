/*
 * Lists the brand content items of one type and opens the tapped item in BrandContentActivity. The
 * type id and name come in as intent extras from newIntent and are read in initView. initData then
 * calls getCmsList, which either shows the no-network panel or fetches the list through
 * BrandManager and replaces the adapter's data. The refresh text in that panel, wired in
 * initListener, calls getCmsList again, and a tap on an item also checks the network first.
 */
package com.solbelor.overland_smi.activity.brand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.BrandDtlBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.BrandManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

import java.util.List;

public class BrandListActivity extends BaseActivity {

    private String type_id = "";
    private String type_name = "";

    private LinearLayout ll_black;
    private TextView iv_bar_title;

    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    private RecyclerView recyclerView;
    /**
     * Each row loads its cover through createImgURL and shows the title and create time as given.
     */
    private BaseQuickAdapter<BrandDtlBean, BaseViewHolder> adapter = new BaseQuickAdapter<BrandDtlBean, BaseViewHolder>(R.layout.item_brand_list){

        @Override
        protected void convert(BaseViewHolder helper, BrandDtlBean item) {
            ImageView imageView = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getCover_img_path()), imageView);
            helper.setText(R.id.iv_title,item.getTitle());
            helper.setText(R.id.iv_time,item.getCreate_time());
        }
    };

    public static void newIntent(Context context, String type_id, String type_name) {
        Intent intent = new Intent(context, BrandListActivity.class);
        intent.putExtra("type_id", type_id);
        intent.putExtra("type_name", type_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Both extras are null if the activity was started without them. type_id is passed
        // unchanged to getCmsList.
        type_id = getIntent().getStringExtra("type_id");
        type_name = getIntent().getStringExtra("type_name");

        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);

        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        iv_bar_title.setText("内容列表");

        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are not opened while offline; a short toast with the not_net string
                // appears instead.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }

                // The tapped bean itself goes into the intent for BrandContentActivity.
                BrandDtlBean bean = (BrandDtlBean) adapter.getItem(position);
                BrandContentActivity.newIntent(getmActivity(),bean);

            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCmsList();
            }
        });
    }

    @Override
    public void initData() {
        getCmsList();
    }

    private void getCmsList() {
        // While offline, the list is hidden and the no-network panel is shown, and no request is
        // made. The panel's refresh text calls this method again.
        if (!SystemUtil.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }

        // While online, the panel is hidden before the request, so a retry after the network
        // returns brings the list back.
        ll_notnet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        BrandManager.getInstance().getCmsList(type_id, new DialogCallback<BaseRespone<ListBean<BrandDtlBean>>>(this){
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ListBean<BrandDtlBean>> baseRespone = (BaseRespone<ListBean<BrandDtlBean>>) response.body();
                List<BrandDtlBean> list = baseRespone.data.getList();

                // setNewData replaces any earlier rows instead of adding to them.
                adapter.setNewData(list);
            }
        });
    }

}
