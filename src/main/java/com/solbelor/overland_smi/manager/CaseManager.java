/*
 * Wraps the case endpoints: update feeds, favorites, attributes, sharing, click counts and case
 * create/edit/draft calls. Each method fills a HashMap with parameters and serializes it through
 * ConvertGson as the JSON body. It then posts to a Case_Webapi path with the stored user token in
 * the Access-User-Token header. Calls return at once and results arrive only through the
 * AbsCallback. Some methods set CacheMode.NO_CACHE while others keep OkGo's default mode.
 * getCaseUpdate and getCaseShareImg use the OTHER_API path segment instead of V2.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.bean.CaseAddImgArr;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseManager {

    private static CaseManager ourInstance = null;

    /**
     * Same lazy shared instance as the other managers; it holds no request state, so calls are
     * independent.
     */
    public static CaseManager getInstance() {
        if (null == ourInstance)
            ourInstance = new CaseManager();
        return ourInstance;
    }

    /**
     * 获取案例更新
     */
    public void getCaseUpdate(int page, int limit, String otime, String update_type, AbsCallback absCallback) {
        // page and limit are ints and serialize as JSON numbers, while brand_id is the string "9".
        // otime and update_type are forwarded unchanged, so their format is whatever the caller
        // passes.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("page", page);
        map.put("limit", limit);
        map.put("otime", otime);
        map.put("update_type", update_type);
        // Uses OTHER_API in place of V2, so the path differs from most other case calls.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseUpdate", ApiServer.OTHER_API)).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 离线操作提交
     */
    public void caseFavOffLine(String casefav_list, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // casefav_list is already a string, so it is sent as one JSON string value, not as a
        // nested array.
        map.put("casefav_list", casefav_list);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/caseFavOffLine")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 案例收藏/关注列表接口
     */
    public void getCaseFav(String searchtxt, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("searchtxt", searchtxt);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseFav")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 案例属性列表
     */
    public void getCaseAttr(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // No cache mode is set here, so OkGo's default applies, unlike the NO_CACHE calls below.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseAttr")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }


    /**
     * 获取CAD文件并发送到邮箱
     */
    public void sendCaseCAD(String mail, String case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("mail", mail);
        map.put("case_id", case_id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/sendCaseCAD")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        // NO_CACHE makes every call go to the server, so each call requests another mail send.
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 获取分享文案
     */
    public void caseShare(String case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/caseShare")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 生成二维码
     */
    public void getCaseShareImg(String case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        // Combines OTHER_API with NO_CACHE, so each share-image request is fresh and goes to the
        // alternate path.
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseShareImg", ApiServer.OTHER_API)).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 获取案例图更新
     */
    public void getCaseImgUpdate(String otime, String update_type, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("otime", otime);
        map.put("update_type", update_type);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseImgUpdate")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        // otime and update_type have the same meaning as in getCaseUpdate, but this call is built
        // on the V2 path.
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 案例点击数
     */
    public void addCaseClick(String case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/addCaseClick")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        // NO_CACHE means each call reaches the server, so every call counts as one more click.
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 案例关联案例
     */
    public void getCaseCaseList(String case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // The case id is sent under the key "id" here, not "case_id" as in the other case calls.
        map.put("id", case_id);
        map.put("brand_id", "9");
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseCaseList")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 退回案例
     */
    public void backCase(String case_id,String reason, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        map.put("reason", reason);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/backCase")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        // reason is sent as given, and no cache mode is set for this call.
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 案例图属性
     */
    public void getCaseImgAttr(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getCaseImgAttr")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 添加案例
     */
    public void addCase( String case_name,String content,String preview,String CAD_url,String VR_url,String city_code,String attrs,String is_draft,List<CaseAddImgArr> img_arr,AbsCallback absCallback) {
        // Fields with fixed values (type_id "21", brand_id "9") are set here, and callers only
        // provide the case data. img_arr is a List, so ConvertGson sends it as a nested JSON array
        // of CaseAddImgArr objects, while city_code and attrs stay plain comma-separated strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", "21"); //分类id
        params.put("case_name", case_name);//标题
        params.put("brand_id", "9");//固定传9
        params.put("content", content);//内容
        params.put("preview", preview);//预览文件
        params.put("CAD_url", CAD_url);//CAD文件地址
        params.put("VR_url", VR_url);//VR地址
        params.put("img_arr", img_arr);
        params.put("city_code", city_code);//案例一级城市id以，分割
        params.put("attrs", attrs);//案例二级属性id以，分割，选择模块传id_name_IsRt,输入模块传id_value;
        params.put("is_draft", is_draft);//是否存为草稿 1是 2否

        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/addCase")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        // NO_CACHE makes every submit reach the server, so calling this twice sends two add
        // requests.
        post.upJson(ConvertGson.toJson(params)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 编辑案例
     */
    public void editCase(String case_id, String case_name,String content,String preview,String CAD_url,String VR_url,String city_code,String attrs,String is_draft,List<CaseAddImgArr> img_arr,AbsCallback absCallback) {
        // Same field set as addCase plus case_id, so a change to one request body usually has to
        // be made in the other too.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", "21"); //分类id
        params.put("case_id", case_id);//案例id
        params.put("case_name", case_name);//标题
        params.put("brand_id", "9");//固定传9
        params.put("content", content);//内容
        params.put("preview", preview);//预览文件
        params.put("CAD_url", CAD_url);//CAD文件地址
        params.put("VR_url", VR_url);//VR地址
        params.put("img_arr", img_arr);
        params.put("city_code", city_code);//案例一级城市id以，分割
        params.put("attrs", attrs);//案例二级属性id以，分割，选择模块传id_name_IsRt,输入模块传id_value;
        params.put("is_draft", is_draft);//是否存为草稿 1是 2否

        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/editCase")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(params)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }

    /**
     * 我的草稿箱列表
     */
    public void getMyCaseDraftList(int page,int pagecount, AbsCallback absCallback) {
        // The page size key is "pagecount" here, while getCaseUpdate uses "limit".
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pagecount", pagecount);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/getMyCaseDraftList")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(params)).execute(absCallback);
    }

    /**
     * 案例编辑信息
     */
    public void editCaseInfo(String case_id, AbsCallback absCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the case id is sent; the callback receives the data to load into the edit form.
        params.put("case_id", case_id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/editCaseInfo")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(params)).execute(absCallback);
    }

    /**
     * 搜索记录
     */
    public void saveCaseSearchtxt(String searchtxt, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // The search text is sent as given, with no trimming or empty check.
        map.put("searchtxt", searchtxt);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/saveCaseSearchtxt")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }


    /**
     * 案例属性记录
     */
    public void saveCaseAttr(String attr_id_str, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // attr_id_str is forwarded as one string, so the caller decides how the ids are joined.
        map.put("attr_id_str", attr_id_str);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Case_Webapi/saveCaseAttr")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).cacheMode(CacheMode.NO_CACHE).execute(absCallback);
    }


}
