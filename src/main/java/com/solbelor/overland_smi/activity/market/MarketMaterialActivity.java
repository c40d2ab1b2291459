/*
 * Shows the materials of one event, fetched by event_id and a type extra that also picks the
 * title. Tapping an item with material type "5" opens the download-link screen with the whole
 * item. Any other item opens the media viewer with a video path, a list of image URLs, or both
 * empty.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.MarketSupplies;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动素材库
 */
public class MarketMaterialActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recyclerView;

    private String event_id;
    /**
     * The detail screen passes "1" or "2"; the value goes to the server and sets the title.
     */
    private String type;

    public static void newInstance(Context context, String event_id, String type) {
        Intent intent = new Intent(context, MarketMaterialActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_material;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spaces rows by 16 dp converted to pixels, with a divider above the first row as well.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        // Shown by the adapter when the list is empty, for example before the request returns or
        // when the server sends no items.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketSupplies marketSupplies = mAdapter.getItem(position);
                // Type "5" items go to a screen that shows a link and can email it, instead of a
                // viewer.
                if ("5".equals(marketSupplies.getType())) {
                    MarketMaterialDownActivity.newInstance(getmActivity(), marketSupplies);
                } else {
                    // Both start empty, so a type other than 1, 6 or 7 opens the viewer with no
                    // video and no images.
                    String video_url = "";
                    ArrayList<String> imgs = new ArrayList<>();
                    if ("1".equals(marketSupplies.getType())) {
                        video_url = marketSupplies.getVideo_path();
                    } else if ("6".equals(marketSupplies.getType())) {
                        // Type "6" shows a single image, the item's download image.
                        imgs.add(marketSupplies.getDownload_img());
                    } else if ("7".equals(marketSupplies.getType())) {
                        // Type "7" shows every image in the item's list in order; for example,
                        // three entries give three URLs.
                        List<MarketSupplies.Image> list = marketSupplies.getImg_list();
                        for (MarketSupplies.Image i : list) {
                            imgs.add(i.getImg());
                        }
                    }
                    MarketMediaActivity.newInstance(getmActivity(), marketSupplies.getTitle(), video_url, imgs);

                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        type = getIntent().getStringExtra("type");
        // Only "2" changes the title; any other value keeps the title set in the layout.
        if ("2".equals(type)) {
            tv_title.setText("活动推广素材库");
        }
        getEventSupplies();
    }

    private BaseViewAdapter<MarketSupplies> mAdapter = new BaseViewAdapter<MarketSupplies>(R.layout.item_market_material) {
        @Override
        protected void convert(BaseViewHolder helper, MarketSupplies item) {
            helper.setText(R.id.tv_title, item.getTitle());
            // Covers are requested at the IMG_F size, unlike the IMG_T cover on the detail screen.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(), ApiManager.IMG_F),
                    (ImageView) helper.getView(R.id.iv_cover));
        }
    };


    private void getEventSupplies() {
        MarketManager.getInstance().getEventSupplies(event_id, type, new DialogCallback<BaseRespone<ListBean<MarketSupplies>>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<MarketSupplies>>> response) {
                ListBean<MarketSupplies> listBean = response.body().data;
                // Replaces the adapter's data with the server's list.
                mAdapter.setNewData(listBean.getList());
            }
        });

    }


}
