/*
 * Full-screen viewer for one case image, opened with a case id and an image path in the intent.
 * initData uses the local copy under the hidden storage directory when it exists, otherwise the
 * server URL, and hands it to Glide. The download button first asks for storage permission through
 * RxPermissions and then saves the image into the download folder. The request is skipped when a
 * file with that name is already there. The other button opens the case detail for the stored id.
 */
package com.solbelor.overland_smi.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.manager.ApiManager;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.GlideUtil;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.util.ToastUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;

public class CaseImageActivity extends BaseActivity implements View.OnClickListener {
    private PhotoView imageView;
    private ImageView iv_look_all;
    private ImageView iv_back;
    private ImageView iv_download;


    private boolean isNeedCheck = true;

    /**
     * Intent extra keys shared by newIntent and initData.
     */
    public static final String IMG_ID = "imgID";
    public static final String IMG_PATH = "imgPath";

    public static void newIntent(Context context, int id, String path) {
        Intent intent = new Intent(context, CaseImageActivity.class);
        intent.putExtra(IMG_ID, id);
        intent.putExtra(IMG_PATH, path);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        // Hides the status bar so the image fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        imageView = findViewById(R.id.image);
        iv_look_all = findViewById(R.id.iv_look_all);
        iv_back = findViewById(R.id.iv_back);
        iv_download = findViewById(R.id.iv_download);
    }

    @Override
    public void initData() {
        super.initData();
        // The permission helper is created here and used by the download button, so downloads rely
        // on initData having run.
        mRxPermissions = new RxPermissions(this);
        imagePath = getIntent().getStringExtra(IMG_PATH);
        // A missing id extra falls back to 0.
        imgID = getIntent().getIntExtra(IMG_ID, 0);
        String path;
        //判断文件是否存在
        if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + imagePath)) {
            path = Constants.SDCARD_HIDE_PATH + imagePath;
        } else {
            // The remote URL is built with IMG_F; the local check appends the same relative path
            // to the hidden storage directory.
            path = ApiManager.createImgURL(imagePath, ApiManager.IMG_F);
        }
        GlideUtil.displayCacheImgBig(getmActivity(), path, imageView);
    }


    @Override
    public void initListener() {
        super.initListener();
        iv_look_all.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_look_all:
                CaseDetailActivity.newIntent(this, imgID);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_download:
                // The request emits true only when every requested permission is granted. A
                // refusal shows a toast and nothing is downloaded.
                mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            showToast("请您先允许文件存储权限！");
                        } else {
                            imageDownload();
                        }
                    }
                });
                break;
            default:
        }
    }

    private void imageDownload() {
        // There is nothing to save when no path was passed.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File name_file = new File(imagePath);
        // Only the last name component of the path is kept, so "a/b/c.jpg" is saved as c.jpg in
        // the download folder. Two images with the same file name map to the same target.
        final File file = new File(Constants.IMAGE_PATH_D + name_file.getName());
        boolean result = FileUtils.isFileExists(file);
        // An existing file is reported as already saved without touching the network.
        if (!result) {
            if (!SystemUtil.isNetworkConnected(getmActivity())) {
                ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                return;
            }
            // The button stays disabled while the request runs so repeated taps do not start
            // parallel downloads. Both the success and error callbacks enable it again.
            iv_download.setEnabled(false);
            // The download URL is built from the path alone, not with the IMG_F variant used for
            // display.
            OkGo.get(ApiManager.createImgURL(imagePath))
                    .execute(new FileCallback(file.getParent(), file.getName()) {
                        @Override
                        public void onSuccess(Response<File> response) {
                            File path_file = response.body();
                            iv_download.setEnabled(true);
                            // Tell the media scanner about the new file so that it is
                            // immediately available to the user.
                            AppApplication.getInstance().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + path_file.getAbsolutePath())));
                            ToastUtil.showToastLONG("图片已保存");
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // Calling super keeps the library's default error handling before the
                            // button is enabled again.
                            super.onError(response);
                            iv_download.setEnabled(true);
                            ToastUtil.showToastSHORT("图片保存失败！");
                        }
                    });
        } else {
            showToast("图片已保存");
        }
    }

    private RxPermissions mRxPermissions;
    private int imgID;
    /**
     * imagePath starts as an empty string and becomes null if the extra is absent; imageDownload
     * treats both as nothing to save.
     */
    private String imagePath = "";
}
