/*
 * Shows a product poster whose text fields, cover image, thumbnail list and optional QR code all
 * come from intent extras. Most views and the shareBean, name, model_number and content fields are
 * inherited, and so is the save step. newIntent writes each extra under a key that initData reads
 * back, so the two must stay in step. Tapping a thumbnail makes it the cover and moves the orange
 * highlight to it. After the inherited save runs, a reusable share popup receives the current
 * values.
 */
package com.solbelor.overland_smi.activity.product;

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
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.pop.ShareProductPop;

import java.util.ArrayList;

public class ProductPosterActivity extends PoserEditActivity {

    /**
     * Image paths from the "imgs" extra; they fill the thumbnail strip and are passed on to the
     * share popup.
     */
    private ArrayList<String> imgs;
    private String style;

    /**
     * Position of the highlighted thumbnail; it starts at 0, so the first thumbnail is highlighted
     * at launch whether or not it matches the "coverPath" extra.
     */
    private int index = 0;
    private String coverPath;

    /**
     * The extra keys here must match the ones read in initData; "model" is stored under
     * "model_number" and "cover" under "coverPath".
     */
    public static void newIntent(Context context, ShareBean shareBean, String name, String model, String style, String content, String cover, ArrayList<String> imgs) {
        Intent intent = new Intent(context, ProductPosterActivity.class);
        intent.putExtra("ShareBean", shareBean);
        intent.putExtra("name", name);
        intent.putExtra("model_number", model);
        intent.putExtra("content", content);
        intent.putExtra("style", style);
        intent.putExtra("imgs", imgs);
        intent.putExtra("coverPath", cover);
        context.startActivity(intent);
    }

    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item), iv_icon);
            // Only the row at index gets the orange background; notifyDataSetChanged in the click
            // handler rebinds every row so the old highlight is cleared.
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(Color.parseColor("#F69445"));
            } else {
                // Colour 0 is fully transparent, which clears a highlight left on a recycled view.
                iv_icon.setBackgroundColor(0);
            }
        }
    };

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
                // index must be updated before notifyDataSetChanged so that convert sees the new
                // position; coverPath also feeds the share popup.
                index = position;
                coverPath = mAdapter.getItem(position);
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
        coverPath = getIntent().getStringExtra("coverPath");
        imgs = getIntent().getStringArrayListExtra("imgs");


        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_style.setText(style);
        // An empty or null content extra is replaced by getRandomTxt("") before it is shown.
        if (TextUtils.isEmpty(content)) {
            content = getRandomTxt("");
        }
        tv_content.setText(content);
        // Wraps the name in brackets, e.g. "Sofa" becomes "[ Sofa ]".
        tv_text1.setText("[ " + name + " ]");
        tv_text2.setText(style);
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);

        mAdapter.setNewData(imgs);
        // The QR image uses the IMG_T size variant and is only loaded when a ShareBean was passed
        // in.
        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }
    }


    @Override
    protected void savePoster() {
        // The inherited save runs first; the share popup opens only after it returns.
        super.savePoster();
        showSharePop();
    }

    private ShareProductPop sharePop;

    /**
     * 分享对话框
     */
    private void showSharePop() {
        // The popup is created once and reused; setData is called on every show so it always
        // carries the latest cover and text.
        if (sharePop == null) {
            sharePop = new ShareProductPop(this);
        }
        // The text is read back from tv_content rather than the content field, so the popup gets
        // exactly what the view shows.
        sharePop.setData(shareBean, name, model_number, style, tv_content.getText().toString(), coverPath, imgs, true);
        sharePop.showCenter(getWindow().getDecorView());
    }
}
