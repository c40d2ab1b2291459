/*
 * Sends requests for content types, content lists and share images as JSON POST bodies through
 * OkGo. Each call attaches the token that LoginManager has stored and passes the response to the
 * caller's callback. The brand id is fixed at "9", and getCmsShareImg uses the ApiServer.OTHER_API
 * segment instead of the default V2.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.Map;

public class BrandManager {

    private static BrandManager ourInstance = null;

    /**
     * Created on first use and reused afterwards; the instance has no fields of its own, so every
     * call behaves the same.
     */
    public static BrandManager getInstance() {
        if (null == ourInstance)
            ourInstance = new BrandManager();
        return ourInstance;
    }

    /**
     * 类型列表
     */
    public void getCmsTypeList(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // The token is read from storage when the request is built, so calls made after login
        // carry the new token. Before any token is saved, the header is an empty string.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsTypeList")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 内容列表
     */
    public void getCmsList(String type_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type_id", type_id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsList")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 生成分享二维码
     */
    public void getCmsShareImg(String cms_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cms_id", cms_id);
        map.put("brand_id", "9");
        // Built on OTHER_API rather than V2, so this request goes to a different path on the same
        // host.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsShareImg", ApiServer.OTHER_API)).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }
}
