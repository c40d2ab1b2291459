/*
 * Shows one product's detail screen, with the product looked up in the local Realm store by the id
 * passed in the intent. initView binds the views, adapters and click handlers, and initData then
 * fills them. initData first starts the network requests for the video and cover, the extra
 * images, the HTML description, the click count and the similar products; their callbacks update
 * the screen later. It then fills the name, model, parameter list and main banner from the stored
 * product. Toggling a favorite sends the queued offline favorite changes, and on success flips the
 * stored flag through a Handler inside a Realm transaction. isClickFav makes leaving the screen
 * report RESULT_OK. The Realm instance is closed in onDestroy.
 */
package com.solbelor.overland_smi.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.utils.ShowImageActivity;
import com.solbelor.overland_smi.activity.utils.VideoDetailActivity;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.BannerImageAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.adapter.NumberIndicator;
import com.solbelor.overland_smi.adapter.ProductBannerAdapter;
import com.solbelor.overland_smi.adapter.ProductVideoAdapter;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.RecordBaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.FootersBean;
import com.solbelor.overland_smi.bean.HtmlContent;
import com.solbelor.overland_smi.bean.ImgPath;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.ProductFav;
import com.solbelor.overland_smi.bean.ProductTypeBean;
import com.solbelor.overland_smi.bean.ProductVideoBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.data.ProductAttrsSattrBean;
import com.solbelor.overland_smi.bean.data.ProductBean;
import com.solbelor.overland_smi.bean.data.ProductImgBean;
import com.solbelor.overland_smi.bean.data.ProductParamsBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.ProductManager;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.texthtml.LinkMovementMethodOverride;
import com.solbelor.overland_smi.util.texthtml.URLTagHandler;
import com.solbelor.overland_smi.util.texthtml.UrlImageGetter;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.pop.ShareProductPop;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnBannerListener;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 */
public class ProductDetailActivity extends RecordBaseActivity implements View.OnClickListener{

    /**
     * Starts the screen without waiting for a result, so a favorite change is not reported back to
     * the caller.
     */
    public static void newIntent(Context context, int id){
        Intent intent = new Intent(context,ProductDetailActivity.class);
        intent.putExtra("product_id",id);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result; the caller gets RESULT_OK with requestCode only if the
     * favorite button was tapped (see isClickFav).
     */
    public static void newIntent(Activity context, int id, int requestCode){
        Intent intent = new Intent(context,ProductDetailActivity.class);
        intent.putExtra("product_id",id);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Product id taken from the "product_id" extra; it stays 0 when the extra is missing.
     */
    private int id = 0;
    private Realm realm;
    /**
     * Managed Realm object, or null when the id is not stored locally; writes to it must happen
     * inside a Realm transaction.
     */
    private ProductBean productBean;
    private Banner banner;
    private TextView tv_name, tv_number, tv_content, tv_cad, tv_vr, tv_case,tv_like,tv_html;
    private RecyclerView recyclerView,rv_video;
    private LinearLayout ll_black,ll_down,ll_video,ll_like,ll_case;
    private ImageView iv_mark,iv_fav,iv_share;
    private View line;
    private TextView tv_notData;
    /**
     * Sources shown in the main banner: local file paths or remote URLs, with a video cover URL
     * inserted at index 0 when the product has a main video.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Raw image paths opened by the full-screen viewer; unlike urls, it never holds the video
     * cover.
     */
    private ArrayList<String> show_urls;
    private ShareProductPop sharePop;
    /**
     * Size of the similar-products list from the last successful getProductSame response.
     */
    private int likeCount = 0;
    /**
     * Set once the favorite button has been used, even if the request then fails; it decides
     * whether leaving the screen returns RESULT_OK.
     */
    private boolean isClickFav = false;
    private ProductVideoAdapter videoAdapter;
    private Banner imgBanner;
    private TextView tv_txt;

    /**
     * Extra product images for imgBanner; getProductOtherImg clears and refills this same list.
     */
    private ArrayList<String> imgList = new ArrayList<>();



    /**
     * Main video path from getProductVideoByTypeID; when non-empty, banner position 0 is the video
     * cover.
     */
    private String main_video_path;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_detail;
    }

    /**
     * Rows for the parameter list: attribute rows first, then visible params.
     */
    private List<ProductParamsBean> paramBeans;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        banner = findViewById(R.id.banner);
        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_content = findViewById(R.id.tv_content);
        tv_cad = findViewById(R.id.tv_cad);
        tv_vr = findViewById(R.id.tv_vr);
        tv_case = findViewById(R.id.tv_case);
        recyclerView = findViewById(R.id.recyclerView);
        ll_black = findViewById(R.id.ll_black);
        iv_mark = findViewById(R.id.iv_mark);
        iv_fav = findViewById(R.id.iv_fav);
        iv_share = findViewById(R.id.iv_share);
        ll_down = findViewById(R.id.ll_down);
        line = findViewById(R.id.line);
        tv_notData = findViewById(R.id.tv_notData);

        tv_like = findViewById(R.id.tv_like);

        tv_html = findViewById(R.id.tv_html);
        ll_video = findViewById(R.id.ll_video);
        rv_video = findViewById(R.id.rv_video);
        ll_like = findViewById(R.id.ll_like);
        ll_case = findViewById(R.id.ll_case);

        tv_txt = findViewById(R.id.tv_txt);
        imgBanner = findViewById(R.id.imgBanner);

        // adapter is a field initializer, so it already exists here even though it is declared
        // near the end of the class.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, this)));
        recyclerView.setAdapter(adapter);

        // Horizontal row of videos; the decoration leaves a 12dp gap along the scroll axis.
        rv_video.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        rv_video.addItemDecoration(new LinearItemDecoration(0, ConvertUtils.dp2px(12,this)));
        videoAdapter = new ProductVideoAdapter();
        rv_video.setAdapter(videoAdapter);

        tv_cad.setOnClickListener(this);
        tv_vr.setOnClickListener(this);
        tv_case.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        iv_mark.setOnClickListener(this);
        iv_fav.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_like.setOnClickListener(this);

        banner.setIndicator(new NumberIndicator(this));
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        // Auto-loop is off so the number indicator stays on the page the user chose.
        banner.isAutoLoop(false);

        bannerImageAdapter = new ProductBannerAdapter(this, urls);
        banner.setAdapter(bannerImageAdapter);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Tapping position 0 while a main video exists plays the video instead of opening
                // an image.
                if(!TextUtils.isEmpty(main_video_path) && position == 0){
                    VideoDetailActivity.newIntent(getmActivity(),main_video_path);
                }else {
                    // When urls is longer than show_urls, a cover was inserted at index 0, so the
                    // position is moved back by one. Example: a cover plus 3 images gives urls
                    // size 4 and show_urls size 3, so tapping position 2 opens show_urls index 1.
                    if(urls.size() > show_urls.size()){
                        ShowImageActivity.newIntent(getmActivity(),show_urls,position-1);
                    }else{
                        ShowImageActivity.newIntent(getmActivity(),show_urls,position);
                    }
                }
            }
        });

        imgBanner.setIndicator(new NumberIndicator(this));
        imgBanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        imgBanner.isAutoLoop(false);
        imageAdapter = new BannerImageAdapter(this, imgList);
        imageAdapter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgBanner.setAdapter(imageAdapter);
        imageAdapter.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Opens the full-screen viewer on the same list and index that the extra-image
                // banner shows.
                ShowImageActivity.newIntent(getmActivity(),imgList,position);
            }
        });

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Plays the tapped video by its path from the adapter's current data.
                String path = videoAdapter.getItem(position).getVideo_path();
                VideoDetailActivity.newIntent(getmActivity(),path);
            }
        });
    }

    private ProductBannerAdapter bannerImageAdapter;
    private BannerImageAdapter imageAdapter;

    @Override
    public void initData() {
        super.initData();

        id = getIntent().getIntExtra("product_id", 0);

        // The Realm instance is kept in a field so onDestroy can close it.
        realm =  AppApplication.getRealm();
        productBean = realm.where(ProductBean.class).equalTo("id",id).findFirst();

        // The requests start before the null check below; only getProductVideoByTypeID needs the
        // local product, and it checks for null itself.
        if(SystemUtil.isNetworkConnected(this)){
            // 获取视频和banner图
            getProductVideoByTypeID();

            // 获取图片轮播
            getProductOtherImg();

            //  获取html
            getHTMLContent();

            // 添加产品点击
            addProductClick();

            // 获取同款产品
            getProductSame();
        }

        // With no local product the toast is shown and the screen keeps its layout defaults, but
        // the requests already sent still update it.
        if(productBean == null){
            showToast("该产品不存在");
            return;
        }

        String isVr = productBean.getIsVR();
        String isCad = productBean.getIsCAD();
        // "2" hides a download option. If both CAD and VR are "2", the whole download bar is
        // hidden; if only one is, that button and the shared divider are hidden.
        if("2".equals(isVr) && "2".equals(isCad)){
            ll_down.setVisibility(View.GONE);
        }else {
            if("2".equals(isCad)){
                tv_cad.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            if("2".equals(isVr)){
                tv_vr.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        tv_name.setText(productBean.getProduct_name());
        tv_number.setText(productBean.getModel_number());
        tv_content.setText(productBean.getContent());
        if("1".equals(productBean.getIs_fav())){
            iv_fav.setImageResource(R.mipmap.icon_fav_select);
        }else {
            iv_fav.setImageResource(R.mipmap.icon_fav_default);
        }

        // The case count appears in the label, and the cases section is shown only when at least
        // one case exists.
        tv_case.setText("相关案例("+productBean.getCase_list().size()+")");

        if(productBean.getCase_list().size() > 0){
            ll_case.setVisibility(View.VISIBLE);
        }

        paramBeans = new ArrayList<>();
        // Each attribute becomes a row whose value joins its sub-attribute names with "、".
        for (int i = 0; i < productBean.getAttrs().size(); i++) {
            ProductParamsBean paramsBean = new ProductParamsBean();
            paramsBean.setParam_name(productBean.getAttrs().get(i).getAttr_name());
            StringBuilder builder = new StringBuilder();
            for (ProductAttrsSattrBean sattrsBean : productBean.getAttrs().get(i).getSattrs()){
                builder.append(sattrsBean.getAttr_name()).append("、");
            }
            // Removes the trailing separator. Example: sub-attributes A and B build "A、B、", which
            // becomes "A、B"; an attribute with no sub-attributes gets "".
            paramsBean.setParam_value(builder.length() > 0 ? builder.substring(0,builder.length()-1) : "");

            paramBeans.add(paramsBean);
        }

        for (int i = 0; i < productBean.getParams().size(); i++) {
            ProductParamsBean paramsBean = productBean.getParams().get(i);
            // Only params whose is_show is "1" are added after the attribute rows.
            if("1".equals(paramsBean.getIs_show())){
                paramBeans.add(paramsBean);
            }
        }

        adapter.setNewData(paramBeans);

        // Rebuilds both lists on each call; the video callback later inserts its cover into this
        // new urls list.
        urls = new ArrayList<>();
        show_urls = new ArrayList<>();

        for (ProductImgBean productImgBean : productBean.getProduct_img()){
            // The path is added before the emptiness check, while empty paths are left out of
            // urls.
            show_urls.add(productImgBean.getImg_path());
            if (!TextUtils.isEmpty(productImgBean.getImg_path()) ) {
                File file = new File(Constants.SDCARD_HIDE_PATH + productImgBean.getImg_path());
                // A missing local copy is shown from its remote URL when online, and a download to
                // the local path starts so the local file can be used next time. Offline, the
                // local path is used even if the file is missing.
                if (!FileUtils.isFileExists(file) && SystemUtil.isNetworkConnected(this)) {
                    urls.add(ApiManager.createImgURL(productImgBean.getImg_path(), ApiManager.IMG_F));

                    // The download result is ignored; FileCallback writes the file into the parent
                    // directory under the same name.
                    OkGo.get(ApiManager.createImgURL(productImgBean.getImg_path(),ApiManager.IMG_F)).execute(new FileCallback(file.getParent(), file.getName()) {
                        @Override
                        public void onSuccess(Response<File> response) {
                        }
                    });
                } else {
                    urls.add(Constants.SDCARD_HIDE_PATH + productImgBean.getImg_path());
                }
            }
        }

        // With no usable image, a no-data label is shown instead of starting the banner.
        if(urls.isEmpty()){
            tv_notData.setVisibility(View.VISIBLE);
        }else {
            tv_notData.setVisibility(View.GONE);
            banner.setDatas(urls);
            banner.start();
        }
    }


    @Override
    protected boolean showRecordLayout() {
        return true;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Realm is closed before the base class is torn down, since the product object and Handler
        // belong to this instance.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_black:
                // Same result handling as onBackPressed, so closing through the back arrow also
                // reports a favorite change.
                if (isClickFav) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_cad:
                // CAD, VR, favorite and share all need the network, so offline taps only show a
                // toast. Every action that uses productBean returns quietly when it is null.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean == null){
                    return;
                }
                showSendDialog();
                break;
            case R.id.tv_vr:
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean == null){
                    return;
                }
                WebViewActivity.newIntent(getmActivity(),productBean.getVR_url(),"VR体验");
                break;
            case R.id.tv_like:
                ProductSameActivity.newIntent(getmActivity(),id);
                break;
            case R.id.tv_case:
                if(productBean == null){
                    return;
                }
                ProductCasesActivity.newIntent(this,id);
                break;
            case R.id.iv_mark:
                if(productBean == null){
                    return;
                }
                addRecord();
                break;
            case R.id.iv_fav:
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean == null){
                    return;
                }
                // Sends the opposite of the stored state: "1" becomes unfavorite, and anything
                // else becomes favorite.
                favOffLine(!("1".equals(productBean.getIs_fav())));
                break;
            case R.id.iv_share:
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean == null){
                    return;
                }
                shareProduct();
                break;
        }
    }

    private void addRecord() {

        // A footer can only be added while a store-visit record is open, meaning the count is
        // non-zero and a record id exists.
        if(RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())){
            showToast("请先开启进店记录");
            return;
        }

        List<FootersBean> footersBeans = new ArrayList<>();
        // Sends a single footer entry, typed "1", holding this product's id.
        FootersBean footersBean = new FootersBean("1",String.valueOf(productBean.getId()));
        footersBeans.add(footersBean);

        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footersBeans, new DialogCallback<BaseRespone>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("记录成功");
            }
        });
    }

    /**
     * 分享产品
     */
    private void shareProduct() {
        // Fetches the share image from the server; the popup is shown only if the activity is
        // still alive when the response arrives.
        ProductManager.getInstance().getProductShareImg("" + productBean.getId(), new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<ShareBean>> response) {
                BaseRespone<ShareBean> bean = response.body();
                ShareBean img = bean.data;
                if (isFinishing()) {
                    return;
                }
                showSharePop(img);
            }
        });
    }

    private void showSharePop(ShareBean img) {
        // The popup is created once and reused, with setData replacing its contents on each share.
        if (sharePop == null) {
            sharePop = new ShareProductPop(this);
        }
        sharePop.setData(img, productBean.getProduct_name(),
                productBean.getModel_number(),
                getStyle(),
                "",
                urls.isEmpty() ? "" : urls.get(0),
                urls,
                false
        );
        sharePop.show(getWindow().getDecorView());
    }

    /**
     * Finds the product's top-level category name from the cached type list.
     */
    private String getStyle(){
        String json_type = SPUtils.getInstance().getString(DownTag.PRODUCT_TYPE.name(), "");
        if (!TextUtils.isEmpty(json_type)) {
            List<ProductTypeBean> allList = ConvertGson.fromJson(json_type, new TypeToken<List<ProductTypeBean>>() {
            }.getType());
            for (ProductTypeBean typeBean : allList){
                // Only top-level types (pid 0) are matched, by their id wrapped in commas so that
                // partial numbers do not match. Example: ",3,12," contains ",12," but not ",1,".
                // The first match wins, and "" is returned when nothing is cached or nothing
                // matches.
                if(0 == typeBean.getPid() && productBean.getType_id_str().contains("," + typeBean.getId() + ",") ){
                    return typeBean.getType_name();
                }
            }

        }
        return "";
    }

    private CommonDialogBuilder sendDialog;

    private void showSendDialog() {
        // The dialog is built and wired on the first call; later calls only show the same instance
        // again.
        if (sendDialog == null) {
            sendDialog = new CommonDialogBuilder();
            sendDialog.createDialog(this, R.layout.dialog_download_file, 0.98f, 0f, Gravity.CENTER);

            sendDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDialog.cancle();
                }
            });

            sendDialog.setOnClick(R.id.btn_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edt_email = sendDialog.getView(R.id.edt_email);
                    String email = edt_email.getText().toString().trim();
                    // The email must be non-empty and match Android's EMAIL_ADDRESS pattern before
                    // the CAD files are requested.
                    if (TextUtils.isEmpty(email)) {
                        showToast("请填写邮箱地址");
                        return;
                    }

                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        showToast("请填写正确邮箱地址");
                        return;
                    }

                    // The dialog closes before the request, so the progress dialog from
                    // DialogCallback appears alone.
                    sendDialog.cancle();

                    ProductManager.getInstance().sendProductCAD(email,productBean.getId()+"",new DialogCallback<BaseRespone>(getmActivity()) {
                        @Override
                        public void onSuccess(Response response) {
                            showToast("下载成功\n附件已发至您提供的邮箱！");
                        }
                    });

                }
            });
        } else {
            sendDialog.showDialog();
        }
    }

    /**
     * Runs on the main thread after a favorite request succeeds and flips the stored flag between
     * "1" and "2". The flag is changed inside a transaction because productBean is a managed Realm
     * object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            realm.beginTransaction();
            if("1".equals(productBean.getIs_fav())){
                productBean.setIs_fav("2");
                iv_fav.setImageResource(R.mipmap.icon_fav_default);
                showToast("产品取消收藏成功");
            }else {
                productBean.setIs_fav("1");
                iv_fav.setImageResource(R.mipmap.icon_fav_select);
                showToast("产品收藏成功");
            }
            realm.commitTransaction();
        }
    };

    private void favOffLine(boolean isFav){
        isClickFav = true;
        // Loads the favorite changes queued while offline from preferences; when nothing is
        // queued, an empty list is used instead.
        String jsonArr = SPUtils.getInstance().getString(DownTag.PRODUCT_FAV.name(),"");
        List<FavOffLineBean> offLineBeans = null;
        if (!TextUtils.isEmpty(jsonArr)) {
            offLineBeans = ConvertGson.fromJson(jsonArr, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        }
        if (offLineBeans == null) {
            offLineBeans = new ArrayList<>();
        }

        FavOffLineBean offLineBean = new FavOffLineBean();
        offLineBean.setProduct_id(id+"");
        offLineBean.setToken(LoginManager.getInstance().getUserToken());
        // State "1" means favorite and "2" means unfavorite, the same values as is_fav.
        offLineBean.setState(isFav?"1":"2");

        offLineBeans.add(offLineBean);

        // The whole queue, including the new entry, is sent as one JSON array. Only on success is
        // the local flag flipped and the stored queue cleared.
        ProductManager.getInstance().productFavOffLine(ConvertGson.toJson(offLineBeans), new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                handler.sendEmptyMessage(0);
                SPUtils.getInstance().put(DownTag.PRODUCT_FAV.name(),"");

            }
        });
    }


    /**
     * 添加产品点击
     */
    private void addProductClick() {
        // Reports a view of this product; the response is ignored.
        ProductManager.getInstance().addProductClick(""+id, new JsonCallback<BaseRespone>() {
            @Override
            public void onSuccess(Response<BaseRespone> response) {

            }
        });
    }

    private void getHTMLContent() {
        ProductManager.getInstance().getHTMLContent(""+id, new JsonCallback<BaseRespone<HtmlContent>>() {
            @Override
            public void onSuccess(Response<BaseRespone<HtmlContent>> response) {
                // Skips the update if the screen is closing, because the views may already be
                // gone.
                if(isFinishing()){
                    return;
                }
                String html = response.body().data.getHtml_content();
                String.format("<body style=\"margin: 0;\"> %s </body>", html);
                UrlImageGetter imgGetter = new UrlImageGetter(getmActivity(), tv_html);
                // Renders the HTML into the TextView; UrlImageGetter loads the images into
                // tv_html, and URLTagHandler handles the tags.
                tv_html.setText(Html.fromHtml(html, imgGetter, new URLTagHandler(getmActivity())));
                // The custom touch listener handles link taps inside the rendered HTML.
                tv_html.setOnTouchListener(new LinkMovementMethodOverride());
            }
        });
    }

    private void getProductSame() {
        ProductManager.getInstance().getProductSame(""+id, new JsonCallback<BaseRespone<ListBean<ProductFav>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ProductFav>>> response) {
                ListBean<ProductFav> data = response.body().data;
                // An empty or missing list leaves the similar-products section in its
                // layout-default state.
                if(data==null || data.getList().isEmpty()){
                    return;
                }
                likeCount = data.getList().size();

                tv_like.setText("同类推荐（" + likeCount + "）");
                if(likeCount>0){
                    ll_like.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 根据类型id获取产品视频和banner
     */
    private void getProductVideoByTypeID() {
        // 本地无此产品时无类型id可查
        if(productBean == null){
            return;
        }
        ProductManager.getInstance().getProductVideoByTypeID(productBean.getType_id(), new JsonCallback<BaseRespone<ProductVideoBean>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ProductVideoBean>> response) {
                ProductVideoBean data = response.body().data;
                // Saved for the banner click handler, which uses it to decide whether position 0
                // plays a video.
                main_video_path = data.getMain_video_path();

                if(!TextUtils.isEmpty(main_video_path)){
                    // Puts the video cover first, so the banner click handler shifts image indexes
                    // by one.
                    urls.add(0, ApiManager.createImgURL(data.getMain_cover_img_path(), ApiManager.IMG_F));
                    banner.setDatas(urls);
                    banner.start();
                    bannerImageAdapter.setShow(true);
                }

                List<ProductVideoBean.Video> video = data.getVideo_list();
                // The video row is shown only with at least two videos; with one or none it is
                // hidden.
                if(video == null || video.size() < 2){
                    ll_video.setVisibility(View.GONE);
                }else {
                    ll_video.setVisibility(View.VISIBLE);
                }

                // The adapter gets the list even when the row is hidden, so the item-click lookup
                // stays consistent.
                videoAdapter.setNewData(video);
            }
        });
    }

    /**
     * 获取产品的图片轮播
     */
    private void getProductOtherImg() {
        ProductManager.getInstance().getProductOtherImg(String.valueOf(id), new JsonCallback<BaseRespone<ListBean<ImgPath>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<ImgPath>>> response) {
                List<ImgPath> list = response.body().data.getList();
                // An empty or missing list hides both the extra-image banner and its caption.
                if(list == null || list.isEmpty()){
                    imgBanner.setVisibility(View.GONE);
                    tv_txt.setVisibility(View.GONE);
                    return;
                }

                // The list is refilled in place, so the click handler registered in initView sees
                // the new entries.
                imgList.clear();
                for (ImgPath path : list){
                    imgList.add(path.getImg_path());
                }
                imgBanner.setVisibility(View.VISIBLE);
                tv_txt.setVisibility(View.VISIBLE);
                imgBanner.setDatas(imgList);
                imgBanner.start();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Tells a caller that used startActivityForResult to refresh, but only after the favorite
        // button was used.
        if (isClickFav) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    /**
     * Two-column rows of parameter name and value, filled from paramBeans by setNewData in
     * initData.
     */
    private BaseQuickAdapter<ProductParamsBean,BaseViewHolder> adapter = new BaseQuickAdapter<ProductParamsBean, BaseViewHolder>(R.layout.item_detail_attr) {
        @Override
        protected void convert(BaseViewHolder helper, ProductParamsBean item) {
            helper.setText(R.id.tv_name, item.getParam_name());
            helper.setText(R.id.tv_value, item.getParam_value());
        }
    };
}
