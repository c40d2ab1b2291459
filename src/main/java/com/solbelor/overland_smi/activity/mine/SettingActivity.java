/*
 * Settings screen that reports and manages local caches of three image sets, an auto-cache switch,
 * logout, account removal and version checks. Tapping a row reads that set's flag from SPUtils,
 * where "1" means cached. If the set is not cached and the network and storage permission allow
 * it, the row posts a ControlImageDownEvent to start the download and opens a progress dialog.
 * ImageEvent posts then drive that dialog through onImageEvent, with the field type choosing which
 * set's counts are shown. Clearing the cache stops DownService, closes the other activities,
 * deletes the Realm and files, writes back the kept preferences and restarts the service; isClear
 * then makes leaving the screen open MainActivity. The EventBus registration made in initView is
 * undone in onDestroy.
 */
package com.solbelor.overland_smi.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.login.LoginActivity;
import com.solbelor.overland_smi.activity.utils.VersionActivity;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.app.AppApplication;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CheckVer;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.enums.LoginTag;
import com.solbelor.overland_smi.events.ControlImageDownEvent;
import com.solbelor.overland_smi.events.ImageEvent;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.service.DownService;
import com.solbelor.overland_smi.util.AppMgr;
import com.solbelor.overland_smi.util.FileUtils;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.util.SystemUtil;
import com.solbelor.overland_smi.widget.dialog.CommonDialogBuilder;
import com.solbelor.overland_smi.widget.dialog.DownImageDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar label, set to a fixed text in initView.
     */
    private TextView iv_bar_title;
    private LinearLayout layout_cache;
    private LinearLayout ll_product, ll_case, ll_template;

    /**
     * Copies of the three per-set flags; "1" means cached, any other value, including the empty
     * default, means not cached.
     */
    private String product_img_is, case_img_is, template_img_is;
    private TextView tv_cache_produce, tv_cache_case, tv_cache_template;

    /**
     * tv_cachae shows the combined size computed by getCachae; tv_out triggers logout.
     */
    private TextView tv_cachae, tv_out, tv_versionName;
    private SwitchButton sb_auto_cache;
    /**
     * Mirrors the AUTOMATE preference: "1" when auto-cache is on, "2" when it is off.
     */
    private String is_automate;
    private LinearLayout ll_black;
    CommonDialogBuilder dialogBuilder;//清除缓存提示框
    /**
     * Created lazily by showDownDialog and reused for all three sets, so its cancel listener is
     * attached only once.
     */
    DownImageDialog imageDialog;

    private RxPermissions mRxPermissions;
    private int type = 0; //0 默认 1：产品手册 2：案例手册 3：规划模板
    /**
     * Set by clearCaching and not reset anywhere here; onFinish reads it to decide whether to
     * reopen MainActivity.
     */
    private boolean isClear = false; //是否清除缓存

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // One RxPermissions instance bound to this activity, shared by the three download rows.
        mRxPermissions = new RxPermissions(this);
        tv_cachae = findViewById(R.id.tv_cachae);

        iv_bar_title = findViewById(R.id.iv_bar_title);
        tv_cache_produce = findViewById(R.id.tv_cache_produce);
        tv_cache_case = findViewById(R.id.tv_cache_case);
        tv_cache_template = findViewById(R.id.tv_cache_template);
        sb_auto_cache = findViewById(R.id.sb_auto_cache);
        tv_out = findViewById(R.id.tv_out);

        ll_product = findViewById(R.id.ll_product);
        ll_case = findViewById(R.id.ll_case);
        ll_template = findViewById(R.id.ll_template);
        layout_cache = findViewById(R.id.layout_cache);
        ll_black = findViewById(R.id.ll_black);
        tv_versionName = findViewById(R.id.tv_versionName);


        // Each of these views routes its taps to onClick, which dispatches on the view id.
        ll_product.setOnClickListener(this);
        ll_case.setOnClickListener(this);
        ll_template.setOnClickListener(this);
        layout_cache.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_out.setOnClickListener(this);
        iv_bar_title.setText("设置");

    }

    @Override
    public void initData() {
        super.initData();

        // An empty default means a missing key is shown as not cached.
        product_img_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_IS.name(), "");
        case_img_is = SPUtils.getInstance().getString(DownTag.CASE_IMG_IS.name(), "");
        template_img_is = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_IS.name(), "");

        tv_versionName.setText("v1.2.3");

        if ("1".equals(product_img_is)) {
            tv_cache_produce.setText("已缓存");
        } else
            tv_cache_produce.setText("未缓存");
        if ("1".equals(template_img_is)) {
            tv_cache_template.setText("已缓存");
        } else
            tv_cache_template.setText("未缓存");
        if ("1".equals(case_img_is)) {
            tv_cache_case.setText("已缓存");
        } else
            tv_cache_case.setText("未缓存");

        // AUTOMATE defaults to "1", so the switch starts on when the key has never been written.
        is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");
        if ("1".equals(is_automate)) {
            sb_auto_cache.setChecked(true);
        } else
            sb_auto_cache.setChecked(false);

        // The listener is attached after setChecked, so restoring the saved state does not write
        // the preference or post stop events.
        sb_auto_cache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_automate = "1";
                    //表示自动开启
                    SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "1");
                } else {
                    // Turning auto-cache off stores "2" and posts stop events for all three sets,
                    // types 1, 2 and 3, whether or not they are downloading.
                    is_automate = "2";
                    SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "2");
                    EventBus.getDefault().post(new ControlImageDownEvent(1, false)); //产品
                    EventBus.getDefault().post(new ControlImageDownEvent(2, false)); //案例
                    EventBus.getDefault().post(new ControlImageDownEvent(3, false)); //模板图片下载
                }
            }
        });
        // The size is computed last, after the labels and switch are set.
        getCachae();
    }

    /**
     * Adds the byte size of the app's private data directory to the size of the SD-card root, then
     * shows the sum formatted by FileUtils.
     */
    private void getCachae() {
        //获取/data/data下面的内容
        long cache1 = FileUtils.getDirLength("/data/data/" + getPackageName());
        //获取sd卡中的数据
        long cache2 = FileUtils.getDirLength(Constants.SDCARD_ROOT_PATH);
        tv_cachae.setText(FileUtils.byte2FitMemorySize(cache1 + cache2));
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in initView so the bus stops delivering events to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it updates views and the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(ImageEvent event) {
        if (event == null) return;
        // Types 1, 2 and 3 match the product, case and template rows; any other type falls through
        // and is ignored.
        switch (event.getType()) {
            case 1: //更新产品图片的进度
                // Progress is dropped unless the dialog is showing and type matches this set, so
                // events for a set the user did not open, or that arrive after the dialog is
                // closed, leave the stored counts unchanged.
                if (imageDialog == null || !imageDialog.isShowing() || type != 1)
                    return;

                product_img_sum = event.getSum();
                product_img_count = event.getCount();
                imageDialog.setProgress(product_img_count, product_img_sum);

                // Completion is count >= sum. For example, count 40 with sum 40 closes the dialog
                // and marks the set cached; with sum 0 the first event already counts as done.
                if (product_img_count >= product_img_sum) {
                    imageDialog.dismiss();
                    tv_cache_produce.setText("已缓存");
                    // Refreshes the total size so it includes the newly downloaded files.
                    getCachae();
                }
                break;
            case 2: //案例图片下载
                if (imageDialog == null || !imageDialog.isShowing() || type != 2)
                    return;

                case_img_sum = event.getSum();
                case_img_count = event.getCount();
                imageDialog.setProgress(case_img_count, case_img_sum);
                if (case_img_count >= case_img_sum) {
                    imageDialog.dismiss();
                    tv_cache_case.setText("已缓存");
                    getCachae();
                }
                break;
            case 3:    //更新模板图片的进度
                if (imageDialog == null || !imageDialog.isShowing() || type != 3)
                    return;

                template_img_sum = event.getSum();
                template_img_count = event.getCount();
                imageDialog.setProgress(template_img_count, template_img_sum);

                if (template_img_count >= template_img_sum) {
                    imageDialog.dismiss();
                    tv_cache_template.setText("已缓存");
                    getCachae();
                }
                break;
        }
    }

    /**
     * These counters outlive the dialog, so showDownDialog can restore the last known progress
     * when the dialog is shown again.
     */
    int product_img_sum = 0;//产品图片下载进度最大值
    int product_img_count = 0; //产品图片下载当前进度

    int case_img_sum = 0;//案例图片下载进度最大值
    int case_img_count = 0; //案例图片下载当前进度

    int template_img_sum = 0;//模板图片下载进度最大值
    int template_img_count = 0; //模板图片下载当前进度

    /**
     * 显示下载提示框
     */
    private void showDownDialog() {
        // The first call builds, shows and wires the dialog. The cancel listener reads type when
        // it fires, so it always applies to the set that is current at that moment.
        if (imageDialog == null) {
            imageDialog = new DownImageDialog(this);
            imageDialog.show();
            //监听取消事件
            imageDialog.setCancelListener(new DownImageDialog.CancelListener() {
                @Override
                public void onCancelDownLoad() {
                    // Cancelling resets only the count, not the sum, and posts a stop event for
                    // the current set.
                    if (type == 1) {
                        product_img_count = 0;
                        EventBus.getDefault().post(new ControlImageDownEvent(1, false));
                    } else if (type == 2) {
                        case_img_count = 0;
                        EventBus.getDefault().post(new ControlImageDownEvent(2, false));
                    } else if (type == 3) {
                        template_img_count = 0;
                        EventBus.getDefault().post(new ControlImageDownEvent(3, false));
                    }
                }
            });
        } else {
            // On reuse, the dialog is shown only if it is hidden, and its progress is restored
            // from the counters of the current set.
            if (!imageDialog.isShowing()) {
                imageDialog.show();
                if (type == 1)
                    imageDialog.setProgress(product_img_count, product_img_sum);
                else if (type == 2)
                    imageDialog.setProgress(case_img_count, case_img_sum);
                else if (type == 3)
                    imageDialog.setProgress(template_img_count, template_img_sum);
            }
        }

    }

    /**
     * 弄出一个对话框,清除缓存
     */
    private void showClearCacheDialog() {
        // The first call only builds the dialog through createDialog; later calls show the same
        // builder again through showDialog.
        if (dialogBuilder == null) {
            dialogBuilder = new CommonDialogBuilder();
            dialogBuilder.createDialog(this, R.layout.dialog_message, 0F, 0F, Gravity.CENTER);
            dialogBuilder.setText(R.id.tv_text, "是否清除缓存？");
            dialogBuilder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogBuilder.cancle();
                }
            });
            dialogBuilder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming closes the prompt, shows the loading dialog, and then runs
                    // clearCaching on the same thread.
                    dialogBuilder.cancle();
                    showLoadDialog("正在清除...");
                    clearCaching(); //清除
                }
            });
        } else
            dialogBuilder.showDialog();
    }

    /**
     * The order of these steps matters. The download rows are disabled and the service is stopped,
     * followed by a 500 ms pause. Other activities are then closed, and the Realm is closed before
     * deleteRealm, because Realm refuses to delete a file that still has open instances.
     */
    private void clearCaching() {
        try {
            isClear = true;
            viewEnabled(false);
            stopService(new Intent(this, DownService.class));
            SystemClock.sleep(500);
            AppMgr.getInstance().killAllActivityExceptOne(SettingActivity.class);
            AppApplication.getInstance().closeRealm();
            Realm.deleteRealm(AppApplication.realmConfig);

            // Login info and token are read before the preferences are wiped, so the user stays
            // logged in after the clear.
            String info = SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name(), "");
            String token = SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "");

            // This local reads the stored preference, not the field. An unset AUTOMATE is written
            // back as "1", matching the default that initData uses.
            String is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");

            // Wipes every preference, including the three cached flags, so all sets count as
            // uncached until they are downloaded again.
            SPUtils.getInstance().clear(); //清空
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), info); //保存登录信息
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), token); //保存token
            SPUtils.getInstance().put(DownTag.AUTOMATE.name(), is_automate);

            // Deletes the contents of both app directories; the directories themselves are not the
            // target.
            FileUtils.deleteFilesInDir(Constants.SDCARD_ROOT_PATH);
            FileUtils.deleteFilesInDir(Constants.SDCARD_HIDE_PATH);

            // The labels are reset to match the flags that were just cleared.
            tv_cache_produce.setText("未缓存");
            tv_cache_template.setText("未缓存");
            tv_cache_case.setText("未缓存");

            hideLoadDialog();
            viewEnabled(true);
            showToast("缓存清除完毕");
            // Recomputes the size shown after deletion and starts the download service again.
            getCachae();
            startDownService();
        } catch (Exception e) {
            // Any failure along the way is printed. Steps before the failing one stay done, and the
            // screen and download service are restored.
            e.printStackTrace();
            hideLoadDialog();
            viewEnabled(true);
            startDownService();
        }
    }

    private void startDownService() {
        Intent intent = new Intent(this, DownService.class);
        // From API 26 the service is started with startForegroundService, which requires it to
        // call startForeground soon after; older versions use startService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * 设置view的可以可点击
     *
     * @param enabled
     */
    private void viewEnabled(boolean enabled) {

        // Only the three download rows and the cache row are toggled, so back and logout stay
        // usable while the cache is being cleared.
        ll_product.setEnabled(enabled);
        ll_case.setEnabled(enabled);
        ll_template.setEnabled(enabled);
        layout_cache.setEnabled(enabled);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancellation:
                //注销账号
                cancellationDialog();
                break;
            case R.id.tv_versions:
                //版本信息
                jumpToActivity(VersionActivity.class);
                break;
            case R.id.tv_deal:
                //用户协议
                WebViewActivity.newIntent(SettingActivity.this, "https://www.vendor.example/app/protocol.html", "用户服务协议");
                break;
            case R.id.tv_policy:
                //隐私政策
                WebViewActivity.newIntent(SettingActivity.this, "https://www.vendor.example/app/policy.html", "隐私政策");
                break;
            case R.id.layout_cache:
                //清楚缓存，回到主页
                showClearCacheDialog();
                break;
            // Product row. The flag is re-read from preferences instead of reusing the value from
            // initData, so a flag written since then is seen. An already cached set only refreshes
            // its label.
            case R.id.ll_product:
                product_img_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_IS.name(), "");
                //产品图片
                if ("1".equals(product_img_is)) {
                    tv_cache_produce.setText("已缓存");
                    return;
                }
                tv_cache_produce.setText("未缓存");
                // type is set before the network check, so it changes even when the download never
                // starts.
                type = 1;
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                // The permission result arrives asynchronously. A denial shows a toast and posts
                // nothing; a grant starts the type 1 download and shows the dialog.
                mRxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    showToast("请您先允许文件存储权限！");
                                    return;
                                }
                                //发送广播下载图片
                                EventBus.getDefault().post(new ControlImageDownEvent(1, true));
                                showDownDialog();
                            }
                        });
                break;
            case R.id.ll_versionName:
                //检查更新
                checkVer();
                break;
            // Case row: the same flow as the product row, using the case flag and type 2.
            case R.id.ll_case:
                case_img_is = SPUtils.getInstance().getString(DownTag.CASE_IMG_IS.name(), "");
                //案例图片
                if ("1".equals(case_img_is)) {
                    tv_cache_case.setText("已缓存");
                    return;
                }
                tv_cache_case.setText("未缓存");
                type = 2;
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                mRxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    showToast("请您先允许文件存储权限！");
                                    return;
                                }
                                //发送广播下载图片
                                EventBus.getDefault().post(new ControlImageDownEvent(2, true));
                                showDownDialog();
                            }
                        });
                break;
            // Template row: the same flow as the product row, using the template flag and type 3.
            case R.id.ll_template:
                template_img_is = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_IS.name(), "");
                //方案模板图片
                if ("1".equals(template_img_is)) {
                    tv_cache_template.setText("已缓存");
                    return;
                }
                tv_cache_template.setText("未缓存");
                type = 3;
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                mRxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    showToast("请您先允许文件存储权限！");
                                    return;
                                }
                                //发送广播下载图片
                                EventBus.getDefault().post(new ControlImageDownEvent(3, true));
                                showDownDialog();
                            }
                        });
                break;
            // Logout stops downloads, blanks the token and login info, closes every activity, and
            // then opens the login screen.
            case R.id.tv_out:
                //退出登录
                stopService(new Intent(this, DownService.class));
                SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), "");
                SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), "");
                AppMgr.getInstance().killAllActivity();
                startActivity(new Intent(this, LoginActivity.class));

                break;
            // Back row: goes through onFinish, so a cleared cache still leads to MainActivity.
            case R.id.ll_black:
                onFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks PublicManager for version data and offers an update when the reported build number is
     * newer than the constant checked below.
     */
    private void checkVer() {

        PublicManager.getInstance().checkVersion(new JsonCallback<BaseRespone<CheckVer>>() {

            @Override
            public void onSuccess(Response response) {
                // The result is ignored if the screen is already closing, so no dialog is built
                // for a dying activity.
                if (isFinishing()) return;

                BaseRespone<CheckVer> bean = (BaseRespone<CheckVer>) response.body();
                final CheckVer checkVer = bean.data;
                // build_version_num is converted to an int and compared with 24. For example, "25"
                // opens the upgrade dialog, while "24" or lower shows the up-to-date toast.
                if (24 < NumberUtils.str2Int(checkVer.getBuild_version_num())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getmActivity())
                            .setTitle("版本升级")
                            .setMessage("检测到新版本，更新内容：\n" + checkVer.getContent())
                            .setPositiveButton("更新", (dialog, which) -> {
                                        Intent intent = new Intent();
                                        Uri content_url;
                                        intent.setAction(Intent.ACTION_VIEW);
                                        content_url = Uri.parse(StringUtils.null2Length0(checkVer.getUrl()));
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                            );
                    // When is_force is "1" there is no later button and the dialog cannot be
                    // cancelled, so the user can only update; any other value adds the later
                    // button.
                    if (!checkVer.getIs_force().equals("1"))
                        builder.setNegativeButton("稍后更新", null);
                    else
                        builder.setCancelable(false);
                    builder.create()
                            .show();
                } else
                    showToast("已经是最新版本");
            }

            @Override
            public void onError(Response<BaseRespone<CheckVer>> response) {
                super.onError(response);
                Throwable throwable = response.getException();
                // An error message is shown only when it is non-empty. A message containing "无更新"
                // is replaced with the up-to-date text, so that reply reads the same as a normal
                // no-update result.
                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                    String msg = throwable.getMessage();
                    if (msg.contains("无更新")) {
                        msg = "已经是最新版本";
                    }
                    showToast(msg);
                }

            }


        });
    }

    /**
     * After a cache clear the other activities were closed, so MainActivity is started before this
     * screen finishes.
     */
    private void onFinish() {
        if (isClear)
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Builds a new confirmation dialog on every call, with 0.8 passed as the width factor.
     * Confirming stops the download service before asking the server to remove the account.
     */
    private void cancellationDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(this, R.layout.dialog_message, 0.8f, 0f, Gravity.CENTER);
        builder.setText(R.id.tv_title, "注销账号");
        builder.setText(R.id.tv_text, "此操作会注销您的账号，注销后不能再登录此系统，是否确认操作？");
        builder.setOnClick(R.id.tv_cancel, v -> builder.cancle());
        builder.setOnClick(R.id.tv_ok, v -> {
            builder.cancle();
            stopService(new Intent(this, DownService.class));
            removeAccount();
        });
    }

    /**
     * 注销账号..
     */
    private void removeAccount() {
        // The DialogCallback is built with this activity. Only on success are the token, login
        // info and the "arg_user_info" entry blanked, every activity closed, and the login screen
        // opened.
        LoginManager.getInstance().removeAccount(new DialogCallback<BaseRespone>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("账号注销成功");
                SPUtils.getInstance()
                        .put(LoginTag.USER_TOKEN.name(), "");
                SPUtils.getInstance()
                        .put(LoginTag.LOGIN_INFO.name(), "");
                SPUtils.getInstance()
                        .put("arg_user_info", "");
                AppMgr.getInstance().killAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // onFinish still runs after the default back handling, so pressing back after a cache
        // clear also reopens MainActivity.
        super.onBackPressed();
        onFinish();
    }
}
