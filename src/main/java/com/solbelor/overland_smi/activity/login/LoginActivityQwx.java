/*
 * Entry screen with two ways in: password login in LoginActivity, or authorisation through the
 * IWWAPI SDK. The isRead toggle must be on for either path. The SDK path runs WXLogin, which sends
 * an auth request; handleResp passes the returned code to login, which exchanges it through
 * LoginManager.getADList and stores the LoginBean. beginGoToMainActivity then requests permissions
 * before opening MainActivity as a new task. Each onResume also asks the server for a newer
 * version and may show an update dialog. iwwapi is created and registered in initData and
 * unregistered in onDestroy, so WXLogin relies on initData having run first.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.CheckVer;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.callback.DialogCallback;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.util.NumberUtils;
import com.solbelor.overland_smi.util.StringUtils;
import com.solbelor.overland_smi.widget.dialog.DialogMessage;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 登录界面
 */
public class LoginActivityQwx extends BaseActivity implements  View.OnClickListener {
    private ImageView ivLoginWx,ivLoginOrder,ivCheck;
    //企业微信
    private IWWAPI iwwapi;
    /**
     * Install prompt, built the first time it is needed and reused on later taps.
     */
    private DialogMessage dialogMessage;
    /**
     * Kept so checkVer can tell whether an update dialog is already showing and not stack a second
     * one.
     */
    private AlertDialog updateDialog;
    private RxPermissions mRxPermissions;
    /**
     * Starts true, so both login buttons work until the user unticks iv_check.
     */
    private boolean isRead =true;//是否同意协议
    private TextView tvProtocol,tvPrivacy;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_qwx;
    }
    private boolean isNeedCheck = true;
    private static final int PERMISSON_REQUESTCODE = 0;//权限请求状态码
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivLoginWx = findViewById(R.id.iv_login_wx);
        ivLoginOrder = findViewById(R.id.iv_login_order);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvPrivacy = findViewById(R.id.tv_privacy);
        ivCheck = findViewById(R.id.iv_check);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivLoginWx.setOnClickListener(this);
        ivLoginOrder.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //这里改变状态栏字体颜色即可
        changeStatusBarTextColor(false);

        iwwapi = WWAPIFactory.createWWAPI(this);
        //注册企业微信登录 schema
        iwwapi.registerApp("YOUR_WWAUTH_SCHEMA");
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void onClick(View v) {
        // When antiUtil.check() returns true, the click is dropped before any case runs.
        if(antiUtil.check()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_check:
                // Flips isRead and swaps the tick image to match; nothing else changes.
                if(isRead){
                    isRead =false;
                    ivCheck.setImageResource(R.mipmap.login_check_default);
                }else {
                    isRead =true;
                    ivCheck.setImageResource(R.mipmap.login_check_select);
                }
                break;
            case R.id.iv_login_order:
                if (isRead) {
                    jumpToActivity(LoginActivity.class);
                }else {
                    showToast("请勾选同意《隐私政策》和《用户服务协议》");
                }
                break;
            case R.id.iv_login_wx:
                if (isRead) {
                    WXLogin();
                }else {
                 showToast("请勾选同意《隐私政策》和《用户服务协议》");
                }
                break;
            case R.id.tv_privacy:
                WebViewActivity.newIntent(this,"https://www.policyhost.example/smi/app/overland/policy.html","隐私政策");
                break;
            case R.id.tv_protocol:
                WebViewActivity.newIntent(this,"https://www.policyhost.example/smi/app/overland/protocol.html","用户服务协议");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the browser that the update button
        // opens, so a forced update is offered again each time.
        checkVer();
    }

    @Override
    protected void onDestroy() {
        iwwapi.unregisterApp();
        super.onDestroy();
    }

    /**
     * 版本检查
     */
    private void checkVer() {
        PublicManager.getInstance().checkVersion(new JsonCallback<BaseRespone<CheckVer>>() {
            @Override
            public void onSuccess(Response<BaseRespone<CheckVer>> response) {
                BaseRespone<CheckVer> baseRespone = response.body();
                CheckVer checkVer = baseRespone.data;
                // Shows only when the screen isn't finishing, no update dialog is showing, and the
                // server's build number parsed by NumberUtils.str2Int is above 24; for example
                // "25" shows the dialog and "24" does not.
                if (!isFinishing() && (updateDialog == null || !updateDialog.isShowing()) && 24 < NumberUtils.str2Int(checkVer.getBuild_version_num())) {
                    // The update button starts an ACTION_VIEW intent for the server's url and
                    // leaves the download to whichever app handles it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getmActivity()).setTitle("版本升级").setMessage("检测到新版本，更新内容：\n" + checkVer.getContent()).setPositiveButton("更新", (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(StringUtils.null2Length0(checkVer.getUrl()));
                        intent.setData(content_url);
                        startActivity(intent);
                    });
                    // Any value other than "1" adds a later button; "1" leaves that button out and
                    // makes the dialog non-cancelable, so back and outside taps can't dismiss it.
                    if (!checkVer.getIs_force().equals("1")) {
                        //不强制更新
                        builder.setNegativeButton("稍后更新", null);
                    } else {
                        builder.setCancelable(false);
                    }
                    updateDialog = builder.create();
                    updateDialog.show();
                }
            }
        });
    }

    /**
     * 企业微信授权
     */
    private void WXLogin() {
        // When the app is missing, OK in the install prompt opens the download page in a browser
        // and cancel does nothing.
        if (!iwwapi.isWWAppInstalled()) {
            if (dialogMessage == null) {
                dialogMessage = new DialogMessage(getmActivity());
                dialogMessage.setContent("您未安装企业微信，是否安装？");
                dialogMessage.setCancelListener(new DialogMessage.CancelListener() {
                    @Override
                    public void onOk() {
                        String str = "https://work.weixin.qq.com/";
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(str);
                        intent.setData(content_url);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialogMessage.show();
            } else {
                dialogMessage.show();
            }
        } else {
            WWAuthMessage.Req req = new WWAuthMessage.Req();
            // sch uses the same schema string that initData registered with iwwapi.
            req.sch = "YOUR_WWAUTH_SCHEMA";//传登录跳转schema
            req.appId = "YOUR_CORP_ID";//传appID
            req.agentId = "YOUR_AGENT_ID";//传登录后要跳转的应用agentid
            req.state = "dd";//传入自定义参数
            iwwapi.sendMessage(req, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage resp) {
                    // Replies of any other message type are ignored.
                    if (resp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp rsp = (WWAuthMessage.Resp) resp;
                        // -1 shows a cancel toast and 0 goes on to login; 1, any other code, or 0
                        // with an empty code all show a failure toast.
                        if (rsp.errCode == -1) {
                            Toast.makeText(getmActivity(), "登陆取消", Toast.LENGTH_SHORT).show();
                        } else if (rsp.errCode == 1) {
                            Toast.makeText(getmActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                        } else if (rsp.errCode == 0) {
                            //这里应该做接口请求，然后再跳转
                            if (!TextUtils.isEmpty(rsp.code)) {
                                login(rsp.code);
                            } else {
                                Toast.makeText(getmActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getmActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void login(String code) {
        LoginManager.getInstance().getADList(code, new DialogCallback<BaseRespone<LoginBean>>(this) {
            @Override
            public void onSuccess(Response<BaseRespone<LoginBean>> response) {
                BaseRespone<LoginBean> respone = response.body();
                // The LoginBean is stored before the permission request, and the server's msg is
                // shown as the toast.
                LoginManager.getInstance().setLoginBean(respone.data);
                Toast.makeText(getmActivity(), respone.msg, Toast.LENGTH_SHORT).show();
                beginGoToMainActivity();
            }
        });
    }
    public void beginGoToMainActivity() {
        //申请权限，兼容安卓6.0
        mRxPermissions.request(Constants.readPermissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    // On refusal the user stays on this screen with the LoginBean already stored,
                    // and tapping login again asks again.
                    showToast("请您先允许文件存储权限！");
                } else {
                    //同意就执行跳转，不同意不让进
                    jumpToActivityAndClearTask(MainActivity.class);
                }
            }
        });
    }

}
