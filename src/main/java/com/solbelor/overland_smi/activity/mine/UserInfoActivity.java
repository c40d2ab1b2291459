/*
 * Shows the logged-in user's profile from LoginManager and lets the user replace the avatar.
 * Tapping the avatar opens ImagePicker for a single image, and UCrop crops that image to an 80 by
 * 80 square written into the cache directory. The cropped file is uploaded through OOSManager on
 * an IO thread. A non-empty key from that upload is sent to MineManager.editHeadImg; on success
 * the stored LoginBean gets the new key and the avatar is reloaded. onActivityResult tells the
 * picker and crop results apart by request code, so the chain always runs pick, crop, upload, save
 * in that order.
 */
package com.solbelor.overland_smi.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.MineManager;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideLoader;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.OOSManager;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

//个人信息
public class UserInfoActivity extends BaseActivity {
    /**
     * Request code for the picker. UCrop reports with its own REQUEST_CROP, and the two must
     * differ for onActivityResult to route each result correctly.
     */
    protected static final int IMAGE_CHOOSER_REQUEST_CODE = 1001;
    private ImageView iv_head_img;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_job;
    private TextView tv_level_name;
    private TextView iv_bar_title;
    private LinearLayout ll_black;
    /**
     * Built once by initCrop during initView and shared by every crop started later.
     */
    private UCrop.Options options;
    private UCrop uCrop;
    /**
     * Used both as the aspect ratio and as the maximum output size, so the cropped avatar is a
     * square of at most 80 by 80 pixels.
     */
    private int width = 80,height = 80;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_name = findViewById(R.id.tv_name);
        tv_tel = findViewById(R.id.tv_tel);
        tv_job = findViewById(R.id.tv_job);
        tv_level_name = findViewById(R.id.tv_level_name);
        iv_bar_title = findViewById(R.id.iv_bar_title);
        ll_black = findViewById(R.id.ll_black);
        iv_bar_title.setText("个人信息");
        ll_black.setOnClickListener(new OnBackClickListener());
        iv_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance()
                        .setTitle("选择图片")     //设置标题
                        .showCamera(true)       //设置是否显示拍照按钮
                        .showImage(true)        //设置是否展示图片
                        .showVideo(false)       //设置是否展示视频
                        .setMaxCount(1)         //设置最大选择图片数目
                        .setSingleType(true)     //设置图片视频不能同时选择
                        .setImageLoader(new GlideLoader())   //设置自定义图片加载器
                        .start(getmActivity(), IMAGE_CHOOSER_REQUEST_CODE);
            }
        });
        // Must run before any crop can start, because uCropPhoto passes these options to UCrop.
        initCrop();
    }
    private void initCrop() {
        options = new UCrop.Options();
        options.setHideBottomControls(true);//隐藏下边控制栏

        options.setCompressionQuality(90);//设置图片压缩质量
        options.setToolbarColor(Color.parseColor("#000000"));//设置标题栏颜色
        options.setStatusBarColor(Color.parseColor("#000000"));//设置状态栏颜色，同标题栏
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));//标题字、按钮颜色白色
    }
    private void uCropPhoto(Uri photoUri) {
        // The file name is based on the current time in milliseconds, so each crop writes a new
        // file in the cache directory instead of overwriting the last one.
        String name = System.currentTimeMillis() + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), name));
        uCrop = UCrop.of(photoUri, destinationUri)
                .withAspectRatio(width, height)
                .withMaxResultSize(width,
                        height).withOptions(options);
        // Started from this activity, so UCrop returns its result to onActivityResult here with
        // UCrop.REQUEST_CROP.
        uCrop.start(UserInfoActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads only the cached login data and fetches nothing; the fields stay empty when no
        // LoginBean is stored.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if (loginBean != null) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(),
                    ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head_img);
            tv_name.setText(loginBean.getRealname());
            tv_tel.setText(loginBean.getTel());
            tv_job.setText(loginBean.getJobtitle());
            tv_level_name.setText(loginBean.getLevel_name());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop returns a result other than RESULT_OK, and it is ignored
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
                // The picker returns file paths under "selectItems". Only the first path is used,
                // matching setMaxCount(1), and it is turned into a file URI for UCrop.
                ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    Uri uri = Uri.parse("file://" + imagePaths.get(0));
                    uCropPhoto(uri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The URI of the cropped file that uCropPhoto placed in the cache directory.
                final Uri resultUri = UCrop.getOutput(data);
                upImage(resultUri.getPath());
            }
        }
    }

    private void upImage(String path) {
        // The upload runs inside map on an IO thread, and its result is handled on the main thread
        // so the code can show toasts and touch views.
        Observable.just(path)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String filePath) throws Exception {
                        String fileName = FileUtils.getFileName(filePath);
                        String key = OOSManager.getInstance().upFileOfPath(getmActivity(), fileName, filePath, "headimg");
                        // A null key becomes an empty string because RxJava 2 does not allow map
                        // to emit null; downstream, the empty string means the upload failed.
                        return key == null ? "" : key;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String errorString) throws Exception {
                if (TextUtils.isEmpty(errorString)) {
                    showToast("图片上传失败");
                } else {
                    editHeadImg(errorString);
                }
            }
        }, new Consumer<Throwable>() {
            // Any exception thrown inside map ends up here and shows the same failure toast as an
            // empty key.
            @Override
            public void accept(Throwable throwable) throws Exception {
                showToast("图片上传失败");
            }
        });
    }
    private void editHeadImg(String headImg) {
        // Sends the uploaded key to the server as the new avatar, and only a successful reply
        // updates the local copy.
        MineManager.getInstance().editHeadImg(headImg, new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response<BaseRespone> response) {
                showToast("头像上传成功");
                LoginBean loginBean = LoginManager.getInstance().getLoginBean();
                if (loginBean != null) {
                    // Stores the key rather than a full URL. As in initData, the display URL is
                    // rebuilt with createImgURL each time the avatar is shown.
                    loginBean.setHeadimg(headImg);
                    LoginManager.getInstance().setLoginBean(loginBean);
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(),
                            ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head_img);
                }
            }
        });
    }
}
