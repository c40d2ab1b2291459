/*
 * Shows what the user submitted for one command and lets them share it. The launch extras fill the
 * header texts, then initData fetches the record by gani_score_level_user_id. A record with a
 * video path shows only a clickable thumbnail; otherwise its image paths fill a three-column grid
 * that opens an image viewer. Sharing fetches share data for the same id and builds a popup whose
 * cover is the video thumbnail, else the first grid image, else the event image.
 */
package com.solbelor.overland_smi.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.activity.utils.VideoDetailActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.GridItemDecoration;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ImgPath;
import com.solbelor.overland_smi.bean.IntegralItemInfo;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.MarketManager;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.pop.ShareMarketItemPop;

import java.util.ArrayList;
import java.util.List;

public class MarketCommandInfoActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView iv_bar_title;
    private TextView tv_describe;
    private TextView tv_remark;
    private TextView tv_content;
    private ImageView iv_video;
    private RecyclerView recyclerView;
    private TextView tv_share;

    private String gani_score_level_user_id;
    private String event_id;
    private String event_name;
    private String title;
    private String item_name;
    private String tip;
    private String event_img;
    private IntegralItemInfo info;

    /**
     * initData reads every extra back under the same key. gani_score_level_user_id is the record
     * id used both to load the content and to fetch share data.
     */
    public static void newInstance(Context context, String event_id, String event_name, String gani_score_level_user_id
            , String title, String item_name, String tip, String event_img) {
        Intent starter = new Intent(context, MarketCommandInfoActivity.class);
        starter.putExtra("event_id", event_id);
        starter.putExtra("event_name", event_name);
        starter.putExtra("gani_score_level_user_id", gani_score_level_user_id);
        starter.putExtra("title", title);
        starter.putExtra("item_name", item_name);
        starter.putExtra("tip", tip);
        starter.putExtra("event_img", event_img);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_command_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        tv_describe = findViewById(R.id.tv_describe);
        tv_remark = findViewById(R.id.tv_remark);
        tv_content = findViewById(R.id.tv_content);
        iv_video = findViewById(R.id.iv_video);
        tv_share = findViewById(R.id.tv_share);
        recyclerView = findViewById(R.id.recyclerView);
        // The grid has three columns with 8dp gaps, converted to pixels for the current display.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, this)));
        // mAdapter is a field initializer, so it already exists here even though it is declared
        // below.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the only data ever given to the adapter is the ArrayList
                // built in getScoreLevelUserInfo. The viewer receives the raw image paths and the
                // tapped index.
                ShowImageActivity.newIntent(getmActivity(), (ArrayList<String>) MarketCommandInfoActivity.this.mAdapter
                        .getData(), position);
            }
        });
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is assigned by the fetch callback, which is also the only code that makes
                // this thumbnail visible, and it does so only when the video path is non-empty.
                VideoDetailActivity.newIntent(getmActivity(), info.getVideo_path());
            }
        });
        tv_share.setOnClickListener(v -> shareScoreItem());
    }

    @Override
    public void initData() {
        super.initData();
        gani_score_level_user_id = getIntent().getStringExtra("gani_score_level_user_id");
        event_id = getIntent().getStringExtra("event_id");
        event_name = getIntent().getStringExtra("event_name");
        title = getIntent().getStringExtra("title");
        item_name = getIntent().getStringExtra("item_name");
        tip = getIntent().getStringExtra("tip");
        event_img = getIntent().getStringExtra("event_img");

        // The header texts come straight from the extras, so they appear before the record has
        // loaded.
        iv_bar_title.setText(title);
        tv_describe.setText(item_name);
        tv_remark.setText("指令要求：" + tip);
        // Loading starts here rather than in onResume, so the record is fetched once per activity
        // instance.
        getScoreLevelUserInfo();
    }

    private void getScoreLevelUserInfo() {
        MarketManager.getInstance().getScoreLevelUserInfo(gani_score_level_user_id,
                new DialogCallback<BaseRespone<IntegralItemInfo>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<IntegralItemInfo>> response) {
                        // The record is kept in info because the video click handler and sharePop
                        // read it later.
                        info = response.body().data;
                        tv_content.setText(info.getContent());
                        // Video and images are exclusive: a non-empty video path hides the grid
                        // entirely, even if the record also lists images.
                        if (!TextUtils.isEmpty(info.getVideo_path())) {
                            iv_video.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(info.getVideo_img()), iv_video);
                        } else {
                            iv_video.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The list is built even when img_list is null or empty. The adapter
                            // therefore always receives a new list, possibly empty, which clears
                            // any earlier images.
                            List<String> list = new ArrayList<>();
                            if (info.getImg_list() != null && !info.getImg_list().isEmpty()) {
                                for (ImgPath path : info.getImg_list()) {
                                    list.add(path.getImg_path());
                                }
                            }
                            mAdapter.setNewData(list);
                        }
                    }
                });
    }

    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each cell turns its stored path into a URL with ApiManager.IMG_T before loading it.
            // The viewer and the share cover are given the stored path itself.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item, ApiManager.IMG_T),
                    GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    private void shareScoreItem() {
        // Fetches share data for this record, then builds the popup from it.
        MarketManager.getInstance().shareScoreItem(gani_score_level_user_id,
                new DialogCallback<BaseRespone<ShareBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                        ShareBean bean = response.body().data;
                        sharePop(bean);
                    }
                });
    }

    private void sharePop(ShareBean bean) {
        String img = "";
        // The cover is chosen in order: video thumbnail path, then first image path, then event
        // image. The info null check covers a share made before the record has loaded; the grid is
        // still empty then, so the event image is used.
        if (info != null && !TextUtils.isEmpty(info.getVideo_img())) {
            img = info.getVideo_img();
        } else if (!mAdapter.getData().isEmpty()) {
            img = mAdapter.getItem(0);
        }
        if (TextUtils.isEmpty(img)) img = event_img;
        // item_name becomes the share text, and the chosen cover path is passed on without URL
        // conversion.
        ShareMarketItemPop itemPop = new ShareMarketItemPop(this, bean, event_id, event_name, gani_score_level_user_id
                , item_name, img);
        itemPop.show(getWindow().getDecorView());
    }

}
