/*
 * Builds and sends the product requests of the app's web API. Each public method puts its
 * arguments into a HashMap, sometimes with a fixed brand_id of "9". ConvertGson turns the map into
 * a JSON body, which is posted to a Product_Webapi path built by ApiManager.createRequestURL.
 * Every request carries the current user token from LoginManager in the Access-User-Token header,
 * and the reply goes to the caller's AbsCallback; nothing is returned or stored here. Some calls
 * force CacheMode.NO_CACHE, and the rest keep whatever cache mode OkGo is configured with.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 产品相关接口管理
 */
public class ProductManager {

    /**
     * The single shared instance, created on the first getInstance call and reused after that; the
     * class keeps no other state.
     */
    private static ProductManager ourInstance = null;

    public static ProductManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ProductManager();
        }
        return ourInstance;
    }

    // 获取更新产品,增量更新
    public void getProductUpdate(int page, int limit, String otime, String update_type,AbsCallback callback){
        // page and limit are put as ints, so they go out as JSON numbers, while brand_id is the
        // string "9". For example, page 2 and limit 20 give "page":2 and "limit":20 beside
        // "brand_id":"9". otime and update_type are sent exactly as given.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("page",page);
        map.put("limit",limit);
        map.put("otime", otime);
        map.put("update_type", update_type);

        // The token is read from LoginManager each time a request is built, so a token stored
        // after login is used by the next call without any reset here. execute(callback) starts
        // the request asynchronously and returns at once.
        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取产品分类属性
    public void getProductAttr(AbsCallback callback){
        // Only the fixed brand_id is sent; the attribute data arrives through the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取产品分类
    public void getProductType(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductType"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 同步离线收藏
    public void productFavOffLine(String productfav_list, AbsCallback callback){
        // productfav_list is a single string sent unchanged, so the caller must already have
        // serialized the offline favourites into it.
        Map<String, Object> map = new HashMap<>();
        map.put("productfav_list",productfav_list);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/productFavOffLine"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 产品收藏列表
    public void getProductFav(String searchtxt, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("searchtxt",searchtxt);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取产品列表 轻量级
    public void getProductListLite(String searchtxt, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The key here is searchtext, while getProductFav and saveProductSearchtxt send searchtxt.
        // Server field names are matched exactly, so keep each key as written when editing.
        map.put("searchtext", searchtxt);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductListLite"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //  获取产品分享图
    public void getProductShareImg(String product_id, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("product_id",product_id);

        // Unlike most calls here, this one passes ApiServer.OTHER_API as a second argument to
        // createRequestURL instead of using the one-argument form; getTemplateShareImg does the
        // same.
        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductShareImg", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    //  产品分享
    public void productShare(String product_id, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("product_id",product_id);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/productShare"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 发送产品CAD资料到邮箱
    public void sendProductCAD(String mail, String product_id, AbsCallback callback){
        // The destination mail address and product id are sent with the fixed brand_id. The
        // address is not checked here, so the caller must check it before this call.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("mail",mail);
        map.put("product_id",product_id);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/sendProductCAD"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 增量获取产品图像数据
    public void getProductImgUpdate(String otime, String update_type, AbsCallback callback){
        // Image counterpart of getProductUpdate: the same otime, update_type and brand_id, but no
        // page or limit, and caching is off.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("otime", otime);
        map.put("update_type",update_type);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductImgUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 获取导购环节问题
    public void getShoppingQuestion( AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getShoppingQuestion"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    // 获取推荐产品
    public void getPushProduct(String attrs, AbsCallback callback){
        // attrs is one string, sent unchanged with brand_id.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("attrs",attrs);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getPushProduct"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }


    // 产品点击
    public void addProductClick(String product_id, AbsCallback callback){
        // Caching is off, so each click call reaches the server.
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", product_id);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/addProductClick"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 获取产品HTML内容
    public void getHTMLContent(String product_id, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", product_id);

        // The endpoint name getProductHTMLContent differs from this method's name.
        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductHTMLContent"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 获取相同产品
    public void getProductSame(String product_id, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("product_id", product_id);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductSame"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 按分类获取产品视频
    public void getProductVideoByTypeID(String type_id, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The filter is type_id alone; no brand_id is added here.
        map.put("type_id", type_id);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductVideoByTypeID"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 保存产品搜索关键词
    public void saveProductSearchtxt(String searchtxt, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("searchtxt", searchtxt);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/saveProductSearchtxt"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 保存产品属性
    public void saveProductAttr(String attr_id_str, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("attr_id_str", attr_id_str);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/saveProductAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    // 获取产品其他图片
    public void getProductOtherImg(String product_id, AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Like the other single-id lookups, this sends only product_id, with caching off.
        map.put("product_id", product_id);

        OkGo.post(ApiManager.createRequestURL("Product_Webapi/getProductOtherImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

}
