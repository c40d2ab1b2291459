/*
 * Launch screen that decides where the app goes next. It first clears the saved token when the
 * stored version code is below 17, which forces a fresh login. With a network connection it
 * fetches the advert list: a non-empty list opens SplashActivity with the ads. Otherwise, or when
 * offline, the user goes to LoginActivity or MainActivity depending on whether a token is stored.
 */
package com.solbelor.overland_smi.activity.login;

import android.content.Intent;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.solbelor.overland_smi.R;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.base.BaseActivity;
import com.solbelor.overland_smi.bean.ADBean;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.ListBean;
import com.solbelor.overland_smi.callback.JsonCallback;
import com.solbelor.overland_smi.enums.DownTag;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.manager.PublicManager;
import com.solbelor.overland_smi.util.SPUtils;
import com.solbelor.overland_smi.util.SystemUtil;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

    /**
     * Set only by a successful advert request. It stays null when the request fails, and onFinish
     * treats that as having no ads.
     */
    private ArrayList<ADBean> list;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing value defaults to 1, so a fresh install also has its token cleared. A stored
        // 16 clears the token, while 17 keeps it.
        if (SPUtils.getInstance().getInt(DownTag.VERSION_CODE.name(), 1) < 17) {
            //版本号低于 17 需要清空token 进行重新登录
            LoginManager.getInstance().setUserToken("");
        }
        if (SystemUtil.isNetworkConnected(this)) {
            PublicManager.getInstance().getADList(new JsonCallback<BaseRespone<ListBean<ADBean>>>() {
                @Override
                public void onSuccess(Response<BaseRespone<ListBean<ADBean>>> response) {
                    BaseRespone baseRespone = response.body();
                    ListBean<ADBean> data = (ListBean<ADBean>) baseRespone.data;
                    list = (ArrayList<ADBean>) data.getList();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (list == null || list.isEmpty()) {
                        startActivity();
                    } else {
                        Intent intent = new Intent(getmActivity(), SplashActivity.class);
                        // NEW_TASK with CLEAR_TASK makes SplashActivity the only activity in a new
                        // task. The list goes along as a parcelable extra keyed ADList.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putParcelableArrayListExtra("ADList", list);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            startActivity();
        }
    }

    /**
     * Shared by the offline path and the no-ads path. A null or empty token means a login is
     * needed.
     */
    private void startActivity() {
        String token = LoginManager.getInstance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            jumpToActivityAndClearTask(LoginActivity.class);
        } else {
            jumpToActivityAndClearTask(MainActivity.class);
        }
    }

}
