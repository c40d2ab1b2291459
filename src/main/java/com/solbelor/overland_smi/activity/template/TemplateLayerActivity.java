/*
 * Shows a template as a landscape composite: its background preview plus one overlay per layer,
 * stacked in a LayerDrawable on iv_bg. initData picks each layer's default product and records it
 * in select_p, keeping drawableList aligned so entry 0 is the background and entry i+1 belongs to
 * layer i. The replace pop swaps a slot and rebuilds the stack. Saving and sharing both upload a
 * snapshot of iv_bg on an IO thread; saving also posts the product ids and appends a local record,
 * while sharing requests a share image from the server and opens the share pop.
 */
package com.solbelor.overland_smi.activity.template;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.TemplateSelect;
import com.solbelor.overland_smi.bean.data.TemplateAttrBean;
import com.solbelor.overland_smi.bean.data.TemplateBean;
import com.solbelor.overland_smi.bean.data.TemplateLayerBean;
import com.solbelor.overland_smi.bean.data.TemplateProductBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.TemplateManger;
import com.solbelor.overland_smi.util.BitmapUtil;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.OOSManager;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.ScreenUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.pop.CollocateRecordPop;
import com.solbelor.overland_smi.widget.pop.ShareTemplatePop;
import com.solbelor.overland_smi.widget.pop.SpaceReplacePop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class TemplateLayerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TemplateLayerActivity";
    private ImageView iv_bg, iv_back, iv_share, iv_replace, iv_collocate;
    private Realm realm;
    /**
     * Taken from the intent extra; it is 0 when the extra is absent.
     */
    private int template_id = 0;

    /**
     * Index 0 holds the background and index i+1 holds layer i's overlay or null; null entries
     * keep the indices aligned and are skipped when drawing.
     */
    private List<Drawable> drawableList;// 选择空间集合
    private SpaceReplacePop spaceReplacePop;
    private CollocateRecordPop collocateRecordPop;// 搭配记录
    private TemplateBean templateBean;// 样板间基础参数

    /**
     * One product per layer that has a default product, in layer order; it is replaced wholesale
     * by the list the replace pop reports.
     */
    private List<TemplateSelect.Product> select_p;// 保存搭配产品
    private ShareTemplatePop sharePop;//分享弹出框
    /**
     * Server path of the last uploaded snapshot, set by upImage and reused by both the share
     * request and the share pop.
     */
    private String path_bg;//背景图片

    public static void newIntent(Context context, int template_id) {
        Intent intent = new Intent(context, TemplateLayerActivity.class);
        intent.putExtra("template_id", template_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_template_layer;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        iv_bg = findViewById(R.id.iv_bg);
        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        iv_replace = findViewById(R.id.iv_replace);
        iv_collocate = findViewById(R.id.iv_collocate);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_replace.setOnClickListener(this);
        iv_collocate.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        template_id = getIntent().getIntExtra("template_id", 0);
        realm = AppApplication.getRealm();
        // findFirst yields null when no template matches the id, and that ends initData before any
        // layers are built.
        templateBean = realm.where(TemplateBean.class).equalTo("id", template_id).findFirst();
        realm.close();

        if (templateBean == null) return;

        drawableList = new ArrayList<>();
        select_p = new ArrayList<>();

        // Added first so the background is drawn beneath every layer overlay.
        drawableList.add(getDrawable(templateBean.getBack_preview()));

        for (TemplateLayerBean layerBean : templateBean.getTemplate_layer_list()) {
            TemplateProductBean tpb = null;
            // Sorted by id ascending, so attr_list.get(0) is the attribute with the lowest id.
            List<TemplateAttrBean> attr_list = layerBean.getTemplate_attr_list().where().sort("id", Sort.ASCENDING).findAll();

            // With no attributes, the default product comes from the layer's attribute-less list;
            // otherwise it comes from the first attribute's products. In both cases the list is
            // sorted by "sort" ascending and its first entry is taken.
            if (attr_list == null || attr_list.isEmpty()) {
                List<TemplateProductBean> product_list = layerBean.getTemplate_product_no_attr_list().where().sort("sort", Sort.ASCENDING).findAll();
                if (product_list != null && !product_list.isEmpty()) {
                    tpb = product_list.get(0);
                }
            } else {
                List<TemplateProductBean> product_list = attr_list.get(0).getTemplate_product_list().where().sort("sort", Sort.ASCENDING).findAll();
                if (product_list != null && !product_list.isEmpty()) {
                    tpb = product_list.get(0);
                }
            }
            // A layer with no products adds no selection, only an empty overlay slot.
            if (tpb == null) {
                drawableList.add(null);
                continue;
            }
            String preview = tpb.getBack_preview();

            // The layer id is stored as a string alongside the layer name.
            select_p.add(TemplateSelect.getProduct(tpb, "" + layerBean.getId(), layerBean.getTemplate_layer_name()));

            // A product without a back preview is still selected but draws nothing; its null keeps
            // the slot, so later layers keep index i+1.
            if (TextUtils.isEmpty(preview)) {
                drawableList.add(null);
                continue;
            }

            Drawable drawable = getDrawable(preview);
            // getDrawable always returns a new object, so this branch always adds, and each layer
            // contributes exactly one entry.
            if (drawable != null) {
                drawableList.add(drawable);
            }
        }

        setBgLayers();
        // Decoded again here only to size iv_bg from the background's pixel dimensions.
        Bitmap bitmap = BitmapFactory.decodeFile(Constants.SDCARD_HIDE_PATH + templateBean.getBack_preview());
        int height = ScreenUtils.getScreenHeight(this);
        // an image shorter than the screen would otherwise divide by zero
        int diff = Math.max(1, bitmap.getHeight() / height);
        // Height is pinned to the screen and width is divided by the same whole-number factor. A
        // 3200x2160 image on a 1080-pixel-high screen gives diff 2 and width 1600, while a
        // 1600-pixel-high image gives 1600/1080 = 1 and keeps its full width.
        int width = bitmap.getWidth() / diff;
        ViewGroup.LayoutParams params = iv_bg.getLayoutParams();
        params.width = width;
        params.height = height;
        iv_bg.setLayoutParams(params);
    }

    /**
     * Resolves path under Constants.SDCARD_HIDE_PATH and wraps the decoded bitmap; the returned
     * drawable is never null, even when decodeFile returns no bitmap.
     */
    private Drawable getDrawable(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(Constants.SDCARD_HIDE_PATH + path);
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    private void setBgLayers() {
        // Copies only the non-null slots, so empty layers leave no gap, and keeps their order, so
        // later entries draw on top.
        List<Drawable> list = new ArrayList<>();
        for (int i = 0; i < drawableList.size(); i++) {
            if (null == drawableList.get(i)) continue;
            list.add(drawableList.get(i));
        }
        Drawable[] drawables = list.toArray(new Drawable[list.size()]);
        // A new LayerDrawable is built on each call, so every rebuild reflects the current
        // drawableList.
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        iv_bg.setImageDrawable(layerDrawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                onBackPressed();
                break;
            case R.id.iv_collocate://搭配记录
                showCollocatePop();
                break;
            case R.id.iv_replace://替换产品
                showReplacePop();
                break;
            case R.id.iv_share://分享保存
                // Connectivity is checked before the upload starts, so a tap while offline only
                // shows the no-network toast.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                upImage();
                break;
        }
    }

    private void showReplacePop() {
        // With no layers there is nothing to replace, so a toast is shown and the pop is never
        // created.
        if (templateBean == null || templateBean.getTemplate_layer_list().isEmpty()) {
            showToast("空间搭配数据为空");
            return;
        }
        // The pop and its listeners are created once and then reused; setData runs only on that
        // first creation.
        if (spaceReplacePop == null) {
            spaceReplacePop = new SpaceReplacePop(getmActivity());
            spaceReplacePop.setAnimationStyle(R.style.AnimationRightFade);
            if (templateBean != null) {
                spaceReplacePop.setData(templateBean);
            }

            spaceReplacePop.setOnItemSelectClickListener(new SpaceReplacePop.OnItemSelectClickListener() {
                @Override
                public void onItemSelectClick(String path, int layer, List<TemplateSelect.Product> products) {
                    // layer + 1 skips the background at index 0; the chosen path replaces that
                    // layer's overlay, and then the stack is redrawn.
                    drawableList.set(layer + 1, getDrawable(path));
                    select_p = products;
                    setBgLayers();
                }
            });

            spaceReplacePop.setOnItemSaveClickListener(new SpaceReplacePop.OnItemSaveClickListener() {
                @Override
                public void onItemSaveClick(List<TemplateSelect.Product> list) {
                    if (!SystemUtil.isNetworkConnected(getmActivity())) {
                        showToast(getResources().getString(R.string.not_net));
                        return;
                    }
                    // The server record of product ids and the snapshot upload with its local
                    // record are started independently of each other.
                    saveTemplateCollocation(list);
                    saveCollocate(list);
                }
            });
        }
        spaceReplacePop.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    private void showCollocatePop() {
        // Created on first use and reused for every later tap.
        if (collocateRecordPop == null) {
            collocateRecordPop = new CollocateRecordPop(TemplateLayerActivity.this);
            collocateRecordPop.setAnimationStyle(R.style.AnimationRightFade);

        }
        collocateRecordPop.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);

    }

    /**
     * The snapshot name is the current time in milliseconds plus ".jpg"; iv_bg is turned into
     * bytes and uploaded on an IO thread, and the returned path is delivered on the main thread.
     */
    private void saveCollocate(final List<TemplateSelect.Product> list) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        String name = System.currentTimeMillis() + ".jpg";
                        String path = OOSManager.getInstance().upFileOfByte(getmActivity(), name, BitmapUtil.view2byte(iv_bg), "collocate");
                        emitter.onNext(path);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty path from the upload counts as failure; otherwise the
                        // two-argument overload stores the record.
                        if (TextUtils.isEmpty(s)) {
                            showToast("保存失败");
                        } else {
                            saveCollocate(s, list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        showToast("保存失败");
                    }
                });

    }

    /**
     * Runs on the main thread after a successful upload. It dismisses the replace pop, reads the
     * stored JSON record list, appends a new TemplateSelect holding the uploaded path, template id
     * and products, and writes the whole list back. A missing or empty stored value, or one that
     * parses to null, starts a fresh list.
     */
    private void saveCollocate(String path, List<TemplateSelect.Product> products) {
        spaceReplacePop.dismiss();
        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        List<TemplateSelect> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = ConvertGson.fromJson(json, new TypeToken<List<TemplateSelect>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        TemplateSelect item = new TemplateSelect();
        item.setBack_preview(path);
        item.setId("" + template_id);
        item.setProduct_list(products);
        list.add(item);
        // The entire list is serialized again and overwrites the previous value under the same
        // key; records are only appended, never merged.
        SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(list));
        showTipWindow("保存成功");
    }


    /**
     * 上传图片
     */
    private void upImage() {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Same upload as saveCollocate, but its result feeds sharing instead of
                        // the local record list.
                        String name = System.currentTimeMillis() + ".jpg";
                        String path = OOSManager.getInstance().upFileOfByte(getmActivity(), name, BitmapUtil.view2byte(iv_bg), "collocate");
                        emitter.onNext(path);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Stored before the emptiness check, so a failed upload leaves path_bg
                        // empty.
                        path_bg = s;
                        if (TextUtils.isEmpty(path_bg)) {
                            showToast("图片上传失败");
                        } else {
                            shareCollocation();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        showToast("图片上传失败");
                    }
                });

    }

    /**
     * 保存样板间记录
     */
    private void saveTemplateCollocation(List<TemplateSelect.Product> list) {
        // A null or empty list sends no request.
        if (list == null || list.isEmpty()) return;
        String product_id_str = "";
        for (TemplateSelect.Product product : list) {
            // Each id is followed by a comma, so ids 3 and 7 give "3,7,".
            product_id_str += product.getProduct_id() + ",";

        }
        TemplateManger.getInstance().saveTemplateCollocation("" + template_id, product_id_str, new JsonCallback<BaseRespone>() {
            @Override
            public void onSuccess(Response response) {
                // Success is only logged; nothing on screen changes.
                Log.e(TAG, "样板间搭配保存记录");
            }
        });
    }

    /**
     * 分享
     */
    private void shareCollocation() {
        // Sends the template id, the uploaded snapshot path and the current select_p as JSON; on
        // success, the ShareBean in the response's data field opens the share pop.
        TemplateManger.getInstance().getTemplateShareImg("" + template_id, path_bg, ConvertGson.toJson(select_p), new DialogCallback<BaseRespone<ShareBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ShareBean> baseRespone = (BaseRespone<ShareBean>) response.body();
                ShareBean bean = baseRespone.data;
                showSharePop(bean);

            }
        });
    }

    /**
     * The pop is reused, but setData runs on each call, so it picks up the newest share data and
     * path_bg; the last argument is false, while the poster screen passes true.
     */
    private void showSharePop(ShareBean bean) {
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(TemplateLayerActivity.this);
        }
        sharePop.setData(bean, templateBean.getTemplate_name(), "[ 样板间分享 ]", "", path_bg, false);
        sharePop.showCenter(getWindow().getDecorView());
    }
}
