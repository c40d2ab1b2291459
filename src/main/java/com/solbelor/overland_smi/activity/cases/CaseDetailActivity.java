/*
 * Shows one case read from the local Realm database by the id in the launching intent: name,
 * place, description, merged spec parameters, grouped space images and the cover picture. initData
 * loads the record and, when a network is up, also sends a click-count request and a same-case
 * request whose result relabels the recommendation entry. Every tap goes through onClick, which
 * leads to flows for mailing the CAD file, opening the VR page, adding a visit footprint, toggling
 * favorite, sharing and listing related products. The favorite flow ends in a Handler that flips
 * the stored flag inside a Realm transaction, and onBackPressed reports RESULT_OK once a favorite
 * was attempted. realm is obtained in initData and closed in onDestroy.
 */
package com.solbelor.overland_smi.activity.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.adapter.BaseViewAdapter;
import com.solbelor.overland_smi.adapter.LinearItemDecoration;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.RecordBaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CaseFav;
import com.solbelor.overland_smi.bean.FavOffLineBean;
import com.solbelor.overland_smi.bean.FootersBean;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.bean.PosterImageBean;
import com.solbelor.overland_smi.bean.ShareBean;
import com.solbelor.overland_smi.bean.data.CaseAttrBean;
import com.solbelor.overland_smi.bean.data.CaseAttrSattrBean;
import com.solbelor.overland_smi.bean.data.CaseBean;
import com.solbelor.overland_smi.bean.data.CaseParamBean;
import com.solbelor.overland_smi.bean.data.CaseSpaceImg;
import com.solbelor.overland_smi.bean.data.CaseSpaceImgArrt;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.CaseManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.manager.RecordManager;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.ConvertUtils;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.ScreenUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.pop.CaseProductWindow;
import com.solbelor.overland_smi.widget.pop.ShareCasePop;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情
 */
public class CaseDetailActivity extends RecordBaseActivity implements View.OnClickListener {

    private ImageView iv_cover;
    private ImageView iv_fav;
    private TextView tv_name;
    private TextView tv_place;
    private TextView tv_content;
    private TextView tv_cad;
    private TextView tv_vr;
    private RecyclerView rv_param;
    private LinearLayout ll_black;
    private ImageView iv_mark;
    private ImageView iv_share;
    private ImageView iv_menu;
    private LinearLayout ll_down;
    private TextView tv_refer;
    private TextView tv_notData;
    private RecyclerView rv_space;
    /**
     * Managed Realm record, so its setters only run inside a Realm transaction, as in the Handler;
     * null when no row has the requested id.
     */
    private CaseBean caseBean;
    /**
     * Read from the "case_id" extra, 0 when absent; network requests, the favorite entry and the
     * same-case screen use this value even when caseBean is null.
     */
    private int id = 0;
    private List<CaseParamBean> paramBeans;
    private View line;
    /**
     * Set as soon as a favorite request starts, whatever its outcome, and read by onBackPressed to
     * decide the activity result.
     */
    private boolean isClickFav = false;
    /**
     * Holds the cover path when there is one; the cover tap opens the image viewer over this list
     * at index 0.
     */
    private ArrayList<String> previews = new ArrayList<>();

    private CaseProductWindow caseProductWindow;
    private ShareCasePop sharePop;
    /**
     * Built once together with sharePop from every space image, each tagged with its group name.
     */
    private ArrayList<PosterImageBean> shareImages;
    private String place;
    private CommonDialogBuilder sendDialog;
    private Realm realm;

    public static void newIntent(Context context, int id) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("case_id", id);
        context.startActivity(intent);
    }

    /**
     * Callers using this variant receive RESULT_OK on back when the favorite button was tapped.
     */
    public static void newIntent(Activity context, int id, int requestCode) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("case_id", id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_cover = findViewById(R.id.iv_cover);
        tv_name = findViewById(R.id.tv_name);
        tv_place = findViewById(R.id.tv_place);
        tv_content = findViewById(R.id.tv_content);
        tv_cad = findViewById(R.id.tv_cad);
        tv_vr = findViewById(R.id.tv_vr);
        rv_param = findViewById(R.id.rv_param);
        ll_black = findViewById(R.id.ll_black);
        iv_mark = findViewById(R.id.iv_mark);
        iv_fav = findViewById(R.id.iv_fav);
        iv_share = findViewById(R.id.iv_share);
        iv_menu = findViewById(R.id.iv_menu);
        ll_down = findViewById(R.id.ll_down);
        line = findViewById(R.id.line);
        tv_notData = findViewById(R.id.tv_notData);
        tv_refer = findViewById(R.id.tv_refer);
        rv_space = findViewById(R.id.rv_space);

        // Both lists get a vertical layout, 10dp item spacing and nested scrolling turned off;
        // their adapters are fields, which are already assigned before initView runs.
        rv_param.setLayoutManager(new LinearLayoutManager(this));
        rv_param.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, this)));
        rv_param.setAdapter(adapter_rv_param);
        rv_param.setNestedScrollingEnabled(false);

        rv_space.setLayoutManager(new LinearLayoutManager(this));
        rv_space.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, this)));
        rv_space.setAdapter(adapter_space);
        rv_space.setNestedScrollingEnabled(false);

        // All clickable views share onClick, which switches on the view id.
        tv_cad.setOnClickListener(this);
        tv_vr.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        iv_mark.setOnClickListener(this);
        iv_fav.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        tv_refer.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getIntExtra("case_id", 0);
        realm = AppApplication.getRealm();
        // findFirst gives null for an unknown id, and the rest of initData is then skipped after
        // the network calls.
        caseBean = realm.where(CaseBean.class).equalTo("id", id).findFirst();
        // These calls come before the null check, so the click is counted and the same-case count
        // fetched even without a local record.
        if (SystemUtil.isNetworkConnected(this)) {
            //案例点击量加1
            addCaseClick();
            //获取同款案例数量
            getCaseSame();
        }

        if (caseBean == null) {
            return;
        }

        // A value of "2" hides an entry: both "2" hides the whole download bar; only one hides
        // that entry and the divider line.
        String isVR = caseBean.getIsVR();
        String isCAD = caseBean.getIsCAD();
        if ("2".equals(isVR) && "2".equals(isCAD)) {
            ll_down.setVisibility(View.GONE);
        } else {
            if ("2".equals(isCAD)) {
                tv_cad.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            if ("2".equals(isVR)) {
                tv_vr.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        tv_name.setText(caseBean.getCase_name());
        // Province, city and town are joined with "·", skipping empty parts, e.g. province A, city
        // B, empty town gives "A·B".
        place = caseBean.getProvince_name();
        if (!TextUtils.isEmpty(caseBean.getCity_name())) {
            place += "·" + caseBean.getCity_name();
        }
        if (!TextUtils.isEmpty(caseBean.getTown_name())) {
            place += "·" + caseBean.getTown_name();
        }
        tv_place.setText(place);
        tv_content.setText(caseBean.getContent());
        // Only "1" shows the selected icon; any other value, including null, shows the default
        // one.
        if ("1".equals(caseBean.getIs_fav())) {
            iv_fav.setImageResource(R.mipmap.icon_fav_select);
        } else {
            iv_fav.setImageResource(R.mipmap.icon_fav_default);
        }
        adapter_space.setNewData(caseBean.getSpace_img_group());

        //整合规格参数
        paramBeans = new ArrayList<>();
        for (int i = 0; i < caseBean.getAttrs().size(); i++) {
            CaseParamBean bean = new CaseParamBean();
            bean.setParam_name(caseBean.getAttrs().get(i).getAttr_name());
            StringBuilder builder = new StringBuilder();
            for (CaseAttrSattrBean sattr : caseBean.getAttrs().get(i).getSattrs()) {
                builder.append(sattr.getAttr_name()).append("、");
            }
            bean.setParam_value(builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "");
            paramBeans.add(bean);
        }
        if (caseBean.getParams().size() > 0) {
            paramBeans.addAll(caseBean.getParams());
        }
        adapter_rv_param.setNewData(paramBeans);

        //主图片
        String preview = caseBean.getPreview();
        // The original image lives at SDCARD_HIDE_PATH plus the preview path; if it is missing,
        // Glide shows the remote image while OkGo downloads it to that file, so a later visit
        // loads it locally.
        if (!TextUtils.isEmpty(preview)) {
            File file = new File(Constants.SDCARD_HIDE_PATH + preview);
            if (!FileUtils.isFileExists(file)) {
                //缓存图片
                GlideUtil.displayCacheImgBig(this, ApiManager.createImgURL(preview, ApiManager.IMG_F), iv_cover);
                //直接下载原图到指定位置
                OkGo.<File>get(ApiManager.createImgURL(preview, ApiManager.IMG_F))
                        .execute(new FileCallback(file.getParent(), file.getName()) {
                            @Override
                            public void onSuccess(Response<File> response) {

                            }
                        });
            } else {
                GlideUtil.displayCacheImgBig(this, file.getPath(), iv_cover);
            }
            // The relative path is stored, not the local or remote one, whichever source was
            // displayed.
            previews.add(preview);
        } else {
            // Without a preview the empty-state text is shown and previews stays empty.
            tv_notData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each merged parameter row as a name and value pair.
     */
    private BaseQuickAdapter<CaseParamBean, BaseViewHolder> adapter_rv_param = new BaseQuickAdapter<CaseParamBean, BaseViewHolder>(R.layout.item_detail_attr) {
        @Override
        protected void convert(BaseViewHolder helper, CaseParamBean item) {
            helper.setText(R.id.tv_name, item.getParam_name());
            helper.setText(R.id.tv_value, item.getParam_value());
        }
    };

    /**
     * Each space group row builds its own nested image list on every bind.
     */
    private BaseQuickAdapter<CaseSpaceImgArrt, BaseViewHolder> adapter_space = new BaseQuickAdapter<CaseSpaceImgArrt, BaseViewHolder>(R.layout.item_case_space) {
        @Override
        protected void convert(BaseViewHolder helper, CaseSpaceImgArrt item) {
            helper.setText(R.id.tv_arrt_name, item.getAttr_name());
            RecyclerView rv_image = helper.getView(R.id.rv_image);
            rv_image.setLayoutManager(new LinearLayoutManager(getmActivity()));
            // Holders are reused, so convert runs again on the same RecyclerView; adding the
            // decoration only when none exists keeps the spacing from stacking on each rebind.
            if (rv_image.getItemDecorationCount() == 0) {
                rv_image.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, getmActivity())));
            }
            rv_image.setNestedScrollingEnabled(false);

            // Images with an empty path are left out of the nested list.
            List<String> img_list = new ArrayList<>();
            for (CaseSpaceImg img : item.getSpace_img_list()) {
                if (!TextUtils.isEmpty(img.getImg_path())) {
                    img_list.add(img.getImg_path());
                }
            }

            // Each image follows the same local-file-or-download rule as the cover, drawn with
            // rounded corners.
            BaseViewAdapter<String> imgAdapter = new BaseViewAdapter<String>(R.layout.item_case_space_img) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    File file = new File(Constants.SDCARD_HIDE_PATH + item);
                    String path;
                    if (!FileUtils.isFileExists(file)) {
                        //缓存图片
                        path = ApiManager.createImgURL(item, ApiManager.IMG_F);
                        //直接下载原图到指定位置
                        OkGo.<File>get(ApiManager.createImgURL(item, ApiManager.IMG_F))
                                .execute(new FileCallback(file.getParent(), file.getName()) {
                                    @Override
                                    public void onSuccess(Response<File> response) {

                                    }
                                });
                    } else {
                        path = file.getPath();
                    }
                    GlideUtil.displayImg(getmActivity(), path, GlideUtil.getImgRoundOptionsBig(),
                            (ImageView) helper.getView(R.id.iv_cover));
                }
            };
            imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the viewer over this group's images, starting at the tapped one.
                    ShowImageActivity.newIntent(getmActivity(), (ArrayList<String>) adapter.getData(), position);
                }
            });
            rv_image.setAdapter(imgAdapter);
            imgAdapter.setNewData(img_list);
        }
    };

    @Override
    public void onClick(View v) {
        // When antiUtil.check() returns true the click is dropped before any branch runs.
        if (antiUtil.check()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cad:
                // CAD, VR, favorite and share first require a network connection, then a loaded
                // case; the footprint and product branches only need the case.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    break;
                }
                if (caseBean == null) {
                    break;
                }
                //邮件下载CAD下载
                showSendDialog();
                break;
            case R.id.tv_vr:
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    break;
                }
                if (caseBean == null) {
                    break;
                }
                WebViewActivity.newIntent(getmActivity(), caseBean.getVR_url(), "VR体验");
                break;
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.iv_mark:
                if (caseBean == null) {
                    break;
                }
                //添加浏览记录
                addRecord();
                break;
            case R.id.iv_fav:
                //收藏
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    break;
                }
                if (caseBean == null) {
                    break;
                }
                //收藏
                favOffLine(!"1".equals(caseBean.getIs_fav()));
                break;
            case R.id.iv_share:
                //分享
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    break;
                }
                if (caseBean == null) {
                    break;
                }
                //分享
                shareProduct();
                break;
            case R.id.iv_menu:
                if (caseBean == null) {
                    break;
                }
                // An empty related-product list gives a toast instead of the popup.
                if (caseBean.getProduct_list().size() > 0) {
                    showCaseProductPop();
                } else {
                    showToast("暂无相关产品");
                }
                break;
            case R.id.tv_refer:
                // Uses id rather than caseBean, so it works even when the local record is missing.
                CasesSameActivity.newIntent(this, id);
                break;
            case R.id.iv_cover:
                ShowImageActivity.newIntent(getmActivity(), previews, 0);
                break;
        }
    }

    private void addRecord() {
        // A footprint needs an active visit record: a non-zero count and a record id. The request
        // carries one footer built from type "2" and this case id.
        if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
            showToast("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        FootersBean footer = new FootersBean("2", String.valueOf(caseBean.getId()));
        footers.add(footer);
        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footers, new DialogCallback<BaseRespone>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("记录成功");
            }
        });
    }

    private void showSendDialog() {
        // The dialog is built only on the first tap; later taps just show it again.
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
                    // The address is trimmed, must be non-empty and must match the platform email
                    // pattern; only then is the dialog closed and the CAD mail requested for this
                    // case id.
                    EditText edt_email = sendDialog.getView(R.id.edt_email);
                    String email = edt_email.getText().toString().trim();
                    if (TextUtils.isEmpty(email)) {
                        showToast("请填写邮箱地址");
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        showToast("请填写正确邮箱地址");
                        return;
                    }
                    //发送请求
                    sendDialog.cancle();
                    CaseManager.getInstance().sendCaseCAD(email, caseBean.getId() + "", new DialogCallback<BaseRespone>(getmActivity()) {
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

    //收藏接口
    private void favOffLine(boolean isFav) {
        // Pending favorite entries are kept as a JSON list in preferences under the CASE_FAV key.
        // The new entry, state "1" to favorite or "2" to remove, is appended to that list and the
        // whole list is sent, e.g. one stored entry plus this tap sends two.
        isClickFav = true;
        //查询案例收藏
        String json = SPUtils.getInstance().getString(DownTag.CASE_FAV.name(), "");
        List<FavOffLineBean> lineBeans = null;
        if (!TextUtils.isEmpty(json)) {
            lineBeans = ConvertGson.fromJson(json, new TypeToken<List<FavOffLineBean>>() {
            }.getType());
        }
        // Both an empty stored string and a JSON parse yielding null fall back to an empty list.
        if (lineBeans == null) {
            lineBeans = new ArrayList<>();
        }
        FavOffLineBean bean = new FavOffLineBean();
        bean.setCase_id("" + id);
        bean.setToken(LoginManager.getInstance().getUserToken());
        bean.setState(isFav ? "1" : "2");
        lineBeans.add(bean);

        // Only on success is the stored list reset to "" and the Handler told to update the flag.
        CaseManager.getInstance().caseFavOffLine(ConvertGson.toJson(lineBeans), new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                handler.sendEmptyMessage(0);
                SPUtils.getInstance().put(DownTag.CASE_FAV.name(), "");
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on
     * that thread's looper, where touching views and this Realm instance is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            realm.beginTransaction();
            // Flips the currently stored flag instead of reading the isFav argument, updating icon
            // and toast to match inside one Realm transaction.
            if ("1".equals(caseBean.getIs_fav())) {
                caseBean.setIs_fav("2");
                iv_fav.setImageResource(R.mipmap.icon_fav_default);
                showToast("案例取消收藏成功");
            } else {
                caseBean.setIs_fav("1");
                iv_fav.setImageResource(R.mipmap.icon_fav_select);
                showToast("案例收藏成功");
            }
            realm.commitTransaction();
        }
    };

    private void shareProduct() {
        // Fetches share data for the case; if the activity is finishing when the reply arrives,
        // the popup is not shown.
        CaseManager.getInstance().getCaseShareImg("" + caseBean.getId(), new DialogCallback<BaseRespone<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseRespone<ShareBean> baseRespone = (BaseRespone) response.body();
                ShareBean bean = baseRespone.data;
                if (isFinishing()) {
                    return;
                }
                showSharePop(bean);
            }
        });
    }

    /**
     * 显示分享pop
     */
    private void showSharePop(ShareBean bean) {
        // The popup and its image list are created once, so later shares reuse the images gathered
        // on the first call.
        if (sharePop == null) {
            sharePop = new ShareCasePop(this);
            shareImages = new ArrayList<>();
            for (CaseSpaceImgArrt arrt : caseBean.getSpace_img_group()) {
                for (CaseSpaceImg img : arrt.getSpace_img_list()) {
                    shareImages.add(new PosterImageBean(arrt.getAttr_name(), img.getImg_path()));
                }
            }
        }
        // The first image's group name and path go to the popup separately, or empty strings when
        // the case has no space images.
        String space = shareImages.isEmpty() ? "" : shareImages.get(0).getName();
        String path = shareImages.isEmpty() ? "" : shareImages.get(0).getPath();
        // The style and layout texts come from the attributes with those exact names.
        sharePop.setData(bean, caseBean.getCase_name(), getAttrString("风格"),
                getAttrString("户型"), "", space, path, shareImages, false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Joins with spaces the sub-attribute names of every attribute named attrName, e.g. sub-names
     * P and Q give "P Q"; returns "" for a null or empty list or no match.
     */
    private String getAttrString(String attrName) {
        String attr_str = "";
        List<CaseAttrBean> list = caseBean.getAttrs();
        if (list == null || list.isEmpty()) return attr_str;
        for (CaseAttrBean attr : list) {
            if (attr.getAttr_name().equals(attrName)) {
                for (CaseAttrSattrBean sattr : attr.getSattrs()) {
                    if (!TextUtils.isEmpty(attr_str)) {
                        attr_str += " ";
                    }
                    attr_str += sattr.getAttr_name();
                }
            }
        }
        return attr_str;
    }

    /**
     * 显示案例相关产品pop
     */
    private void showCaseProductPop() {
        // Built once with the product list and half the screen height, e.g. 1920 px gives 960.
        if (caseProductWindow == null) {
            caseProductWindow = new CaseProductWindow(this, caseBean.getProduct_list());
            int height = ScreenUtils.getScreenHeight(this);
            caseProductWindow.setHeight((int) (height * 0.5f));
        }
        caseProductWindow.show(getWindow().getDecorView());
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
        // Closes the instance obtained in initData before the base class finishes destruction.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back arrow also comes here, so both routes report RESULT_OK once a favorite was
        // tried.
        if (isClickFav) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 案例点击加一
     */
    private void addCaseClick() {
        // Fire-and-forget; the reply is ignored.
        CaseManager.getInstance().addCaseClick("" + id, new JsonCallback<BaseRespone>() {
            @Override
            public void onSuccess(Response<BaseRespone> response) {

            }
        });
    }

    /**
     * 获取同款案例数
     */
    private void getCaseSame() {
        CaseManager.getInstance().getCaseCaseList("" + id, new JsonCallback<BaseRespone<ListBean<CaseFav>>>() {
            @Override
            public void onSuccess(Response<BaseRespone<ListBean<CaseFav>>> response) {
                // The label shows the size of the returned list, e.g. three cases give "案例推荐(3)".
                int count = response.body().data.getList().size();
                tv_refer.setText("案例推荐(" + count + ")");
            }
        });
    }
}
