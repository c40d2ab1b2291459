/*
 * Keeps the logged-in user's profile and token and sends login, registration, password and account
 * requests. setLoginBean caches the bean and writes both its JSON and its token to SPUtils under
 * LoginTag names. getLoginBean restores the profile from storage on first use. getUserToken reads
 * storage on every call, which is how the other managers pick up the token for their
 * Access-User-Token header. The login, WeCom login, SMS, register and password-reset requests send
 * no token header.
 */
package com.solbelor.overland_smi.manager;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.solbelor.overland_smi.bean.LoginBean;
import com.solbelor.overland_smi.enums.LoginTag;
import com.solbelor.overland_smi.util.ConvertGson;
import com.solbelor.overland_smi.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {

    private LoginBean loginBean;

    /**
     * The Holder class is initialized only on first access, and JVM class initialization makes the
     * single instance thread-safe.
     */
    public static LoginManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    private LoginManager() {
    }

    /**
     * Passing null clears only the cached bean; the stored JSON stays, so the next getLoginBean
     * reloads the previous profile.
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        if (null != loginBean) {
            // The token is stored twice, inside the profile JSON and as its own entry, and
            // getUserToken reads only the separate entry.
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), ConvertGson.toJson(loginBean));
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), loginBean.getAccess_user_token());
        }
    }

    public LoginBean getLoginBean() {
        // Only the first call, or one after the cache is set to null, reads storage. With nothing
        // stored it returns an empty LoginBean instead of null.
        if (null == loginBean) {
            String loginStr = SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name(), "");
            if (TextUtils.isEmpty(loginStr)) {
                loginBean = new LoginBean();
            } else {
                loginBean = ConvertGson.fromJson(loginStr, LoginBean.class);
            }
        }
        return loginBean;
    }

    public String getUserToken() {
        // Reads storage rather than loginBean, so a token saved with setUserToken is used even
        // though the cached bean still holds the older one.
        return SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "");
    }

    public void setUserToken(String userToken) {
        // Updates only the stored token entry; the cached LoginBean and its stored JSON keep the
        // older token.
        SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), userToken);
    }

    /**
     * 获取权限
     */
    public boolean getUserPermission(String guid) {
        // Scans the permission list for an equal guid. A missing or empty list returns false, and
        // a null guid throws a NullPointerException once the list has entries.
        LoginBean userInfo = getLoginBean();
        if (null != userInfo) {
            List<LoginBean.Permission> permissionList = userInfo.getPermission_list();
            if (null != permissionList && !permissionList.isEmpty()) {
                for (LoginBean.Permission per : permissionList) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 企业微信登录
     */
    public void getADList(String code ,AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("brand_id", "9");
        // Despite the method name, this posts a WeCom login code, and no token header is sent
        // because the user is not logged in yet.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Login_Webapi/workWXLogin"));
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 上传登录日志
     */
    public void up_login_log(String time, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("User_Webapi/up_login_log")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 登录
     */
    public void login(String user_name, String password, String alias, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("password", password);
        map.put("alias", alias);
        map.put("brand_id", "9");
        // Sends App-Type "3" and no token. The token from the response is saved only if the caller
        // passes the result to setLoginBean.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Login_Webapi/login")).headers("App-Type", "3");
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 注销
     */
    public void removeAccount(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // NO_CACHE makes the removal always reach the server, using the currently stored token.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("User_Webapi/removeAccount")).cacheMode(CacheMode.NO_CACHE).headers("Access-User-Token", getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 验证码发送
     */
    public void getSms(String tel, String type, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("tel", tel);
        map.put("type", type);
        map.put("brand_id", "9");
        // No token header is sent; type is forwarded as given to choose which SMS the server
        // sends.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Login_Webapi/sms")).cacheMode(CacheMode.NO_CACHE);
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 注册
     */
    public void register(String user_name, String tel, String password, String realname, String level_id, String code,String jobtitle, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("tel", tel);
        map.put("password", password);
        map.put("realname", realname);
        map.put("level_id", level_id);
        map.put("code", code);
        map.put("brand_id", "9");
        map.put("jobtitle", jobtitle);
        // The endpoint path is "rsg". code is the SMS code from getSms, and brand_id is fixed at
        // "9".
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Login_Webapi/rsg")).cacheMode(CacheMode.NO_CACHE);
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 忘记密码
     */
    public void getPasswordBack(String code, String tel, String newpassword, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("tel", tel);
        map.put("brand_id", "9");
        map.put("newpassword", newpassword);
        // No token header is sent; the tel and SMS code pair identify the account whose password
        // is replaced.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Login_Webapi/getPasswordBack")).cacheMode(CacheMode.NO_CACHE);
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }
}
