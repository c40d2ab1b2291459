/*
 * Receives WeChat SDK results for sharing and login. Each intent that starts or reaches the
 * activity goes to the shared API's handleIntent, which calls back onReq or onResp on this object.
 * onResp logs the error text and code, picks a toast from the code and the response type, and
 * closes the activity for the codes it handles.
 */
package com.solbelor.overland_smi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.solbelor.overland_smi.util.LogUtils;
import com.solbelor.overland_smi.util.WechatHelper;

/**
 * 微信分享与登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String SHARE_STATUS = "WeiXin";
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("WXEntryActivity  onCreate");
        WechatHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent as the current one, so later getIntent calls no longer return
        // the launching intent.
        setIntent(intent);
        WechatHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.i(baseResp.errStr);
        LogUtils.i("错误码 : " + baseResp.errCode);
        switch (baseResp.errCode) {
            // Denied authorization has no body of its own and falls through to the cancel branch.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Type 2 shows the share failure text; any other type, such as 1, shows the login
                // failure text.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;

            // Success shows the share text for every type. Codes with no case show nothing and
            // leave the activity open.
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

}
