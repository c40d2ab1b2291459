/*
 * Sends the collocation (template) requests of the app's web API. Each method puts its arguments
 * in a HashMap, sometimes with a fixed brand_id of "9", and posts it as JSON to a Template_Webapi
 * path. Every request carries the current Access-User-Token from LoginManager, and the caller's
 * AbsCallback receives the reply.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.Map;

public class TemplateManger {

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static TemplateManger ourInstance = null;

    public static TemplateManger getInstance() {
        if (ourInstance == null) {
            ourInstance = new TemplateManger();
        }
        return ourInstance;
    }

    // 获取搭配相关图像 增量下载
    public void getTemplateImgUpdate(String updatetime, String update_type, AbsCallback callback){
        // This incremental fetch sends its time under the key updatetime, not otime as the product
        // calls do. updatetime and update_type both go out as strings exactly as given.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("updatetime",updatetime);
        map.put("update_type", update_type);

        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateImgUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取搭配信息 增量下载
    public void getTemplateUpdate(String updatetime, String update_type, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("updatetime",updatetime);
        map.put("update_type", update_type);

        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 记录搭配分享
    public void shareCollocation(String path, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Only the path string is sent; no template id goes with it.
        map.put("path", path);

        OkGo.post(ApiManager.createRequestURL("Template_Webapi/shareCollocation"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取搭配分享图
    public void getTemplateShareImg(String template_id, String path, String product_list, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        map.put("path", path);
        map.put("product_list", product_list);

        // Like getProductShareImg, this passes ApiServer.OTHER_API to createRequestURL.
        // product_list is one string that the caller builds.
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateShareImg",ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 保存搭配
    public void saveTemplateCollocation(String template_id, String product_id_str, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        // product_id_str holds all the chosen product ids in one string, sent beside template_id
        // under a separate key.
        map.put("template_id", template_id);
        map.put("product_id_str", product_id_str);

        OkGo.post(ApiManager.createRequestURL("Template_Webapi/saveTemplateCollocation"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

}
