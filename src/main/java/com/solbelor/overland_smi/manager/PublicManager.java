/*
 * Sends the app's shared public requests, such as ads, version checks, dictionaries and banners.
 * Each method builds a small HashMap, mostly with a fixed brand_id of "9", serializes it with
 * ConvertGson and posts it as JSON. Unlike the product and template calls, none of these adds an
 * Access-User-Token header. Most methods hand the reply to an AbsCallback asynchronously, but
 * getNewProductCaseWitness blocks and returns the parsed data itself.
 */
package com.solbelor.overland_smi.manager;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.solbelor.overland_smi.bean.BaseRespone;
import com.solbelor.overland_smi.bean.PCWListBean;
import com.solbelor.overland_smi.util.ConvertGson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Description: 公共模块API接口
 */
public class PublicManager {

    /**
     * Created on the first getInstance call, then returned unchanged on every later call.
     */
    private static PublicManager ourInstance = null;

    public static PublicManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PublicManager();
        }
        return ourInstance;
    }


    //  获取广告列表
    public void getADList(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL("Public_Webapi/getADList"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 检查版本
    public void checkVersion(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        // type "3" goes with every version check, and the two checkWorkWXUse calls send the same
        // type value.
        map.put("type", "3");
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Public_Webapi/checkVersion"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取城市代码
    public void getCityCode(String city_name, AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("city_name", city_name);

        OkGo.post(ApiManager.createRequestURL("Public_Webapi/getCityCode"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 检查企业微信访问控制
    public void checkWorkWXUse(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "3");

        // This call and checkWorkWXUseV2 post to a fixed absolute address instead of going through
        // ApiManager.createRequestURL, so changing the base address in ApiManager does not affect
        // them.
        OkGo.post("https://www.vendor.example/smi/v2/Login_Webapi/checkWorkWXUse")
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 检查企业微信访问控制 V2
    public void checkWorkWXUseV2(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "3");

        OkGo.post("https://www.vendor.example/smi/v2/Login_Webapi/checkWorkWXUseV2")
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取职衔字典
    public void getJobTitle(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Public_Webapi/getJobTitle"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取等级列表
    public void getLevelList(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Public_Webapi/getLevelList"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取案例来源字典
    public void getAddCaseSite(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brand_id", "9");

        // This path is under Temp_Webapi, not Public_Webapi like the rest of this class.
        OkGo.post(ApiManager.createRequestURL("Temp_Webapi/getAddCaseSite"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取分享文案
    public void getShareTXT(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Public_Webapi/getShareTXT"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取首页顶部Banner
    public void getMainpageBanner(AbsCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brand_id", "9");
        map.put("type", "1");

        OkGo.post(ApiManager.createRequestURL("Public_Webapi/getMainpageBanner"))
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 同步获取新产品案例见证列表
    public PCWListBean getNewProductCaseWitness(){
        // Runs synchronously: execute() without a callback blocks the calling thread until the
        // response arrives, so on Android it must run off the main thread. It returns the data
        // field of the parsed wrapper, or null if an IOException occurs while sending or reading.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("brand_id", "9");

            Response resStr = OkGo.<BaseRespone<PCWListBean>>post(ApiManager.createRequestURL("Public_Webapi/getNewProductCaseWitness"))
                    .upJson(ConvertGson.toJson(map))
                    .execute();

            // string() reads the whole body in one go, and the body can be consumed only once.
            String json = resStr.body().string();
            // The anonymous TypeToken subclass keeps BaseRespone<PCWListBean> visible at runtime,
            // which Gson needs in order to build data as a PCWListBean rather than a plain map.
            BaseRespone<PCWListBean> bean = ConvertGson.fromJson(json, new TypeToken<BaseRespone<PCWListBean>>() {
            }.getType());
            return bean.data;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
