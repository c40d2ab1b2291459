/*
 * Poster screen for a shared template. It fills the inherited poster layout from intent extras,
 * hides the parts it doesn't use, and loads the snapshot and QR code through ApiManager URLs.
 * Saving the poster runs the inherited save and then opens the share pop with the same data.
 */
package com.solbelor.overland_smi.activity.template;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solbelor.overland_smi.activity.utils.PoserEditActivity;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.pop.ShareTemplatePop;

public class TemplatePosterActivity extends PoserEditActivity {

    private String path;
    private ShareTemplatePop sharePop;

    /**
     * All five values travel as intent extras; ShareBean is read back with getSerializableExtra,
     * so it must go in as a Serializable.
     */
    public static void newIntent(Context context, ShareBean bean, String name, String model_number, String content, String path) {
        Intent intent = new Intent(context, TemplatePosterActivity.class);
        intent.putExtra("ShareBean", bean);
        intent.putExtra("name", name);
        intent.putExtra("model_number", model_number);
        intent.putExtra("content", content);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        name = getIntent().getStringExtra("name");
        model_number = getIntent().getStringExtra("model_number");
        content = getIntent().getStringExtra("content");
        path = getIntent().getStringExtra("path");

        // An empty name hides the name view, though its text is still set.
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }
        tv_name.setText(name);
        tv_model.setText(model_number);
        // When no content is supplied, the text falls back to getRandomTxt("").
        if (TextUtils.isEmpty(content)) {
            content = getRandomTxt("");
        }

        tv_content.setText(content);
        line.setVisibility(View.GONE);
        tv_style.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);
        tv_text2.setVisibility(View.GONE);
        btn_picture.setVisibility(View.GONE);
        // path is turned into a full image URL by ApiManager.createImgURL before loading.
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(path), iv_cover);
        // The QR image is loaded only when a share bean arrived, using the IMG_T URL variant.
        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }
    }

    @Override
    protected void savePoster() {
        // The inherited save runs first, and the share pop opens after it.
        super.savePoster();
        showSharePop();
    }

    private void showSharePop() {
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(TemplatePosterActivity.this);
        }
        // Uses the content text as shown, which may be the random fallback, and passes true as the
        // last flag, where the layered screen passes false.
        sharePop.setData(shareBean, name, model_number, tv_content.getText().toString(), path, true);
        sharePop.showCenter(getWindow().getDecorView());

    }
}
