/*
 * Poster editor for a witness post. The launching screen passes share data, texts, the cover path,
 * the image list and a video flag through newIntent's extras, and initData fills the inherited
 * poster views from them. For a video the cover is a frame fetched off the main thread. For
 * images, the user picks the cover from a thumbnail strip, and index marks the chosen thumbnail.
 * Saving runs the inherited save and then opens a share popup with the current cover path and
 * text.
 */
package com.solbelor.overland_smi.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.widget.pop.ShareWitnessPop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WitnessPosterActivity extends PoserEditActivity {
    private boolean isVideo;
    private String path;
    /**
     * Position of the highlighted thumbnail. It starts at 0, so the first thumbnail is highlighted
     * until the user picks another.
     */
    private int index = 0;
    private ArrayList<String> imgs;
    private ShareWitnessPop sharePop;
    /**
     * Each item is passed through ApiManager.createImgURL before loading. Only the item at index
     * gets the coloured background.
     */
    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item), iv_icon);
            // The highlight is worked out again on every bind, which is why a new selection
            // redraws the whole list.
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(Color.parseColor("#F69445"));
            } else {
                iv_icon.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    /**
     * initData reads the extras back under the same keys. ShareBean is read with
     * getSerializableExtra, so it must be Serializable.
     */
    public static void newIntent(Context context, ShareBean shareBean, String name, String model_number, String content, String path,  ArrayList<String> imgs, boolean isVideo) {
        Intent intent = new Intent(context, WitnessPosterActivity.class);
        intent.putExtra("ShareBean", shareBean);
        intent.putExtra("name", name);
        intent.putExtra("model_number", model_number);
        intent.putExtra("content", content);
        intent.putExtra("path", path);
        intent.putExtra("imgs", imgs);
        intent.putExtra("isVideo", isVideo);
        context.startActivity(intent);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // recyclerView is inherited from the editor and shows the thumbnail strip.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped thumbnail becomes the highlighted item, the shown cover and the path
                // later shared.
                index = position;
                path = mAdapter.getItem(position);
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(path), iv_cover);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // shareBean, name, model_number and content are fields inherited from the editor, set here
        // from the launching intent.
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        name = getIntent().getStringExtra("name");
        model_number = getIntent().getStringExtra("model_number");
        content = getIntent().getStringExtra("content");
        path = getIntent().getStringExtra("path");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        imgs = getIntent().getStringArrayListExtra("imgs");
        // An empty name hides its view. The text is still set below.
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }

        tv_name.setText(name);
        tv_model.setText(model_number);
        tv_content.setText(content);
        line.setVisibility(View.GONE);
        tv_style.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);
        tv_text2.setVisibility(View.GONE);

        mAdapter.setNewData(imgs);
        if (isVideo) {
            // A video has no pictures to switch between, so the button is hidden.
            btn_picture.setVisibility(View.GONE);
            // 在子线程中获取视频封面
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // The frame comes from the network, so this runs on an io thread, and only the
                    // finished bitmap is delivered on the main thread.
                    Bitmap bitmap = BitmapUtil.getNetVideoBitmap(ApiManager.createImgURL(path));
                    // A null frame gives the default cover (RxJava 2 refuses a null item).
                    emitter.onNext(bitmap != null ? bitmap : BitmapFactory.decodeResource(getResources(), R.mipmap.share_cover_nomel));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            iv_cover.setImageBitmap(bitmap);
                        }
                    });
        } else {
            if (TextUtils.isEmpty(path)) {
                iv_cover.setImageResource(R.mipmap.share_cover_nomel);
            } else {
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(path), iv_cover);
            }
            // Switching pictures needs at least two images. With none or one, the button is
            // hidden.
            if (imgs == null || imgs.size() < 2) {
                btn_picture.setVisibility(View.GONE);
            }
        }
        if (shareBean != null) {
            // The QR image URL is built from the share data's path with ApiManager.IMG_T.
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getPath(), ApiManager.IMG_T), iv_qr);
        }
    }

    @Override
    protected void savePoster() {
        // The parent saves the poster first, then the share popup opens.
        super.savePoster();
        showSharePop();
    }

    /**
     * 分享弹窗
     */
    private void showSharePop() {
        // The popup is created once and reused, with its data set again on every save. The caption
        // is read from tv_content at that moment, not from the content extra.
        if (sharePop == null) {
            sharePop = new ShareWitnessPop(this);
        }
        sharePop.setData(shareBean, name, model_number, tv_content.getText().toString(), path, imgs, isVideo,true);
        sharePop.showCenter(getWindow().getDecorView());
    }
}
