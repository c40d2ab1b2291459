/*
 * Shows this build's version name and asks the server whether a newer build exists. initData sets
 * a checking message and calls checkVersion. On success the server's build number is compared with
 * BUILD_VERSION, and a higher one shows the release notes and a button that opens the download url
 * in whatever app handles it. An error whose message contains 无更新 counts as up to date; any other
 * error shows a failure message.
 */
package com.solbelor.overland_smi.activity.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CheckVer;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.util.StringUtils;

/**
 * 版本信息: shows the app's version and asks the server (checkVersion) whether a newer build
 * exists. A newer one shows its notes and an update button that opens its download url.
 */
public class VersionActivity extends BaseActivity {

    /**
     * This build and its name, the same values SettingActivity shows and compares.
     */
    private static final int BUILD_VERSION = 24;
    /**
     * Only shown to the user; the comparison uses BUILD_VERSION.
     */
    private static final String VERSION_NAME = "v1.2.3";

    private TextView tv_new;
    private TextView tv_update;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        ((TextView) findViewById(R.id.iv_bar_title)).setText("版本信息");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + VERSION_NAME);
        tv_new = findViewById(R.id.tv_new);
        tv_update = findViewById(R.id.tv_update);
    }

    @Override
    public void initData() {
        super.initData();
        tv_new.setText("正在检查更新…");
        PublicManager.getInstance().checkVersion(new JsonCallback<BaseRespone<CheckVer>>() {
            @Override
            public void onSuccess(Response<BaseRespone<CheckVer>> response) {
                // The answer can arrive after the screen has closed, and its views are then left
                // alone.
                if (isFinishing()) return;
                CheckVer checkVer = response.body().data;
                // Worked case: a server build of "25" gives 24 < 25, so the update is offered,
                // while "24" or lower shows that the app is up to date.
                if (BUILD_VERSION < NumberUtils.str2Int(checkVer.getBuild_version_num())) {
                    tv_new.setText("发现新版本，更新内容：\n" + StringUtils.null2Length0(checkVer.getContent()));
                    tv_update.setVisibility(View.VISIBLE);
                    tv_update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The url is handed to the system as a view intent, so another app,
                            // such as a browser, does the download.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.null2Length0(checkVer.getUrl())));
                            startActivity(intent);
                        }
                    });
                } else {
                    tv_new.setText("已经是最新版本");
                }
            }

            @Override
            public void onError(Response<BaseRespone<CheckVer>> response) {
                super.onError(response);
                if (isFinishing()) return;
                // The server answers "no update" with an error whose message contains 无更新.
                Throwable throwable = response.getException();
                // A missing exception or an empty message counts as a failure, not as up to date.
                String msg = throwable == null ? "" : throwable.getMessage();
                if (!TextUtils.isEmpty(msg) && msg.contains("无更新")) {
                    tv_new.setText("已经是最新版本");
                } else {
                    tv_new.setText("检查更新失败");
                }
            }
        });
    }
}
