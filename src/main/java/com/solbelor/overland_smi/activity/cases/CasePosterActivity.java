/*
 * Poster editor for a case, built on PoserEditActivity, which provides the text views, the cover
 * and QR image views and the list. All case details arrive as intent extras from newIntent.
 * initData writes them into the views and fills a thumbnail strip with the case images. Tapping a
 * thumbnail makes it the cover and highlights it. Saving the poster opens a share pop-up with the
 * current details and the chosen cover.
 */
package com.solbelor.overland_smi.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.PoserEditActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.bean.PosterImageBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.pop.ShareCasePop;

import java.util.ArrayList;

public class CasePosterActivity extends PoserEditActivity {

    /**
     * These start as the intent values and are replaced when another thumbnail is picked;
     * showSharePop passes on whatever they hold at that moment.
     */
    private String coverPath;
    private String space;
    private String style;
    private ArrayList<PosterImageBean> imgs;

    public static void newIntent(Context context, ShareBean shareBean, String name, String model_number, String style, String content, String space, String coverPath, ArrayList<PosterImageBean> imgs) {
        Intent intent = new Intent(context, CasePosterActivity.class);
        intent.putExtra("ShareBean", shareBean);
        intent.putExtra("name", name);
        intent.putExtra("model_number", model_number);
        intent.putExtra("style", style);
        intent.putExtra("content", content);
        intent.putExtra("coverPath", coverPath);
        intent.putExtra("space", space);
        intent.putExtra("imgs", imgs);
        context.startActivity(intent);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // index drives the highlight in convert. notifyDataSetChanged rebinds every row,
                // so the old selection loses its orange background.
                index = position;
                coverPath = mAdapter.getItem(position).getPath();
                space = mAdapter.getItem(position).getName();
                // For example, a space named "Kitchen" shows as "[ Kitchen空间 ]".
                tv_text1.setText("[ " + space + "空间 ]");
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        name = getIntent().getStringExtra("name");
        model_number = getIntent().getStringExtra("model_number");
        content = getIntent().getStringExtra("content");
        style = getIntent().getStringExtra("style");
        space = getIntent().getStringExtra("space");
        coverPath = getIntent().getStringExtra("coverPath");
        imgs = getIntent().getParcelableArrayListExtra("imgs");


        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_style.setText(style);
        // A missing or empty caption is replaced with text from the parent's getRandomTxt.
        if (TextUtils.isEmpty(content)) {
            content = getRandomTxt("");
        }
        tv_content.setText(content);
        tv_text1.setText("[ " + space + "空间 ]");
        tv_text2.setText(name);
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
        mAdapter.setNewData(imgs);
        // The QR image is shown only when share data came with the intent, using the IMG_T form of
        // its path.
        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }
    }


    /**
     * Position of the highlighted thumbnail; 0 highlights the first image before any tap.
     */
    private int index = 0;
    private ShareCasePop sharePop;
    /**
     * Created when the field is initialised so initView and initListener can use it; it is
     * attached to the list in initView.
     */
    private BaseViewAdapter<PosterImageBean> mAdapter = new BaseViewAdapter<PosterImageBean>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, PosterImageBean item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getPath()), iv_icon);
            // Compared with the holder's current position, so the colour follows the selection
            // after each rebind.
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(Color.parseColor("#F69445"));
            } else {
                iv_icon.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };


    @Override
    protected void savePoster() {
        // Runs the parent's save step before offering sharing.
        super.savePoster();
        showSharePop();
    }

    private void showSharePop() {
        // The pop-up is built once and reused on later saves.
        if (sharePop == null) {
            sharePop = new ShareCasePop(this);
        }
        // Read from the view at share time so edits made to the caption are included.
        String content = tv_content.getText().toString();
        sharePop.setData(shareBean, name, model_number, style, content, space, coverPath, imgs, true);
        sharePop.showCenter(getWindow().getDecorView());
    }
}
