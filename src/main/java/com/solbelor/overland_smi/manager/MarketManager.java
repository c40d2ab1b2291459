/*
 * Sends the app's marketing requests, for events and for points tasks, to the backend through one
 * shared instance obtained from getInstance. Each method follows the same path: it fills a fresh
 * HashMap with the fixed brand_id "9" plus its own arguments, turns the map into JSON with
 * ConvertGson, and posts it with OkGo to the path resolved by ApiManager.createRequestURL. The
 * user token is read from LoginManager on every call and sent in the Access-User-Token header.
 * Nothing is returned; the server reply reaches only the AbsCallback the caller passes in, so any
 * parsing of the response belongs to that callback.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.solbelor.overland_smi.bean.ItemIntegralRule;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 营销类
 */
public class MarketManager {

    /**
     * 创建单例模式
     */
    private static MarketManager ourInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * class holds no other fields, so no request state carries over between calls.
     */
    public static MarketManager getInstance() {
        if(ourInstance == null) {
            ourInstance = new MarketManager();
        }
        return ourInstance;
    }

    /**
     * 获取活动列表
     */
    public void getEventList(String status , AbsCallback callback) {

        // A new map per call keeps requests independent of each other; values are stored exactly
        // as given, so a null status becomes a null entry, and how that entry appears in the JSON
        // is decided by ConvertGson.
        Map<String, Object> sendBody = new HashMap<>();
        // brand_id is the same literal "9" in every method of this class, so changing it means
        // editing each method.
        sendBody.put("brand_id", "9");
        // For example, getEventList("1", cb) builds a map with the two keys brand_id "9" and
        // status "1"; HashMap keeps no key order, so the field order in the JSON is not fixed.
        sendBody.put("status" , status);

        // OkGo's execute runs the request asynchronously, so this method returns before the reply
        // arrives, and results or errors come back only through callback. The token is fetched
        // while the request is built, so a login or logout between two calls applies to the next
        // request.
        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取进行中的活动
     */
    public void getActivEvent(AbsCallback callback) {

        // Only brand_id is sent here, so the server gets no filter other than the brand.
        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getActivEvent"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取活动的详情
     */
    public void getEventInfo(String event_id, AbsCallback callback) {

        // brand_id plus event_id is also the whole body of getGrandOrderValue, getEventShareImg,
        // getEventShareQRCode, getEventGroupInfo, getMyEventData and getEventCourse; only the
        // endpoint path differs between them.
        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取所有订单的统计总和。
     */
    public void getGrandOrderValue(String event_id, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        // Same body as getEventInfo; the endpoint path alone selects the order totals.
        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getGrandOrderValue"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 后台设置的分享图片
     */
    public void getEventShareImg(String event_id, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventShareImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取带个人信息的二维码图片
     */
    public void getEventShareQRCode(String event_id , AbsCallback callback) {

        // The body names no user, so the only per-user value in this request is the token header.
        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventShareQRCode"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 分享成功后的回调。 分享图发送的数据携带分享活动id。通知服务器分享成功。
     */
    public void shareEventGrandOrder(String event_id , String order_id , String order_headimg , String customer_shop_info , String follow_info ,String lightspot ,  AbsCallback callback) {

        // Seven keys are sent: brand_id plus the six string arguments. Because all six are
        // Strings, swapping two arguments still compiles and silently fills the wrong fields, so
        // callers must keep the order event_id, order_id, order_headimg, customer_shop_info,
        // follow_info, lightspot.
        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);
        sendBody.put("order_id" , order_id);
        sendBody.put("order_headimg", order_headimg);
        sendBody.put("customer_shop_info", customer_shop_info);
        sendBody.put("follow_info", follow_info);
        sendBody.put("lightspot" , lightspot);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/shareEventGrandOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取当前分享活动的团队信息。
     */
    public void getEventGroupInfo(String event_id, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventGroupInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 用户查询自己的团队信息。
     */
    public void getMyEventData(String event_id , AbsCallback callback) {

        // The body matches getEventGroupInfo; which user's team data comes back depends only on
        // the token header.
        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getMyEventData"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取下级团队页面。
     */
    public void getSubGroupEventData(String group_id , AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        // This endpoint takes a group_id instead of an event_id, so the sub-team is chosen by
        // group and not by event.
        sendBody.put("group_id" , group_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getSubGroupEventData"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取活动物料链接
     */
    public void getEventSupplies(String event_id , String type , AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);
        // type is passed through as an unchecked string; the allowed values are defined by the
        // server.
        sendBody.put("type" , type);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventSupplies"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 活动物料提交到邮箱。
     */
    public void sendEventSupplies(String id, String mail, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        // The key here is the bare name id, not event_id as in the other event methods.
        sendBody.put("id" , id);
        // mail is forwarded unchecked; any format check has to happen before this call or on the
        // server.
        sendBody.put("mail" , mail);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/sendEventSupplies"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取活动的课程的信息。
     */
    public void getEventCourse(String event_id, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);

        OkGo.<String>post(ApiManager.createRequestURL("Event_Webapi/getEventCourse"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    //************************************************************************************************
    //************************************** 积分 ****************************************************
    //************************************************************************************************

    /**
     * 提交积分标签数组。
     * @param item_list 为传递的标签数组。
     * @param callback
     */
    public void setScoreUser(List<ItemIntegralRule> item_list, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        // The list goes into the map as an object, not as ready-made JSON, so it is converted
        // together with the rest of the body in the single toJson call; an empty list is still
        // sent.
        sendBody.put("item_list" , item_list);

        OkGo.<String>post(ApiManager.createRequestURL("Score_Webapi/setScoreUser"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取用户积分信息。
     */
    public void getScoreUserInfoV2(String event_id , String level_id , AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_id" , event_id);
        // level_id is sent beside event_id, so both must be supplied together for this endpoint.
        sendBody.put("level_id" , level_id);

        OkGo.<String>post(ApiManager.createRequestURL("Score_Webapi/getScoreUserInfoV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 获取积分任务详情。
     */
    public void getScoreLevelUserInfo(String score_level_user_id , AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        // score_level_user_id alone identifies the task record; shareScoreItem sends the same body
        // to a different path.
        sendBody.put("score_level_user_id" , score_level_user_id);

        OkGo.<String>post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelUserInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 分享成功后通知服务器。 计算分享收益 请求
     */
    public void shareScoreItem(String score_level_user_id, AbsCallback callback) {

        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        // The body carries no success flag, so the request itself is the notice that a share
        // happened; calling this twice sends two notices.
        sendBody.put("score_level_user_id" , score_level_user_id);

        OkGo.<String>post(ApiManager.createRequestURL("Score_Webapi/shareScoreItem"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);

    }

    /**
     * 发送积分任务事件。
     */
    public void sendScoreTaskEvent(String event_name, String event_id , String order_id, String course_id, AbsCallback callback) {
        // All four keys are put into the map on every call, so arguments that do not apply to a
        // given event_name still appear as null entries, and ConvertGson decides how they are
        // written.
        Map<String, Object> sendBody = new HashMap<>();
        sendBody.put("brand_id", "9");
        sendBody.put("event_name" , event_name);
        sendBody.put("event_id" , event_id);
        sendBody.put("order_id" , order_id);
        sendBody.put("course_id" , course_id);

        // Like the other methods, the server's answer reaches only the callback; this method gives
        // the caller no sign of success or failure.
        OkGo.<String>post(ApiManager.createRequestURL("Score_Webapi/sendScoreTaskEvent"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(sendBody))
                .execute(callback);
    }
}
