/*
 * Sends each server request of the user, staff, message, customer, store-visit and order screens
 * as one method. Every method follows the same path: it builds a fresh HashMap of parameters,
 * ConvertGson turns that map into the JSON body, and OkGo posts it to ApiManager.createRequestURL
 * for one ApiServer constant, with the current LoginManager token in the Access-User-Token header.
 * The reply goes only to the AbsCallback the caller passes to execute, and nothing in the class
 * reads or stores it. The store-visit methods share a record_id that the caller has to keep,
 * because the class holds no state besides its singleton.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.bean.FootersBean;
import com.solbelor.overland_smi.bean.PostRecordItem;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 我的：用户、员工、消息、客户、进店记录与报单
 */
public class MineManager {

    /**
     * Stays null until getInstance first runs, then refers to the one shared object; since the
     * class has no other fields, sharing it shares no request data.
     */
    private static MineManager ourInstance = null;

    /**
     * Created on the first call and reused afterward.
     */
    public static MineManager getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (ourInstance == null) {
            ourInstance = new MineManager();
        }
        return ourInstance;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(AbsCallback callback) {
        // A new map is made on each call, so parameters from one request never carry over into the
        // next.
        Map<String, Object> map = new HashMap<>();
        // brand_id goes out as the string "9", not as a number, and every method that sends
        // brand_id repeats the same literal, so changing it means editing each of them.
        map.put("brand_id", "9");
        // The token is read from LoginManager when the method runs, so a request made after a
        // login or logout carries whatever token is current at that moment; the same header line
        // is repeated in every method below.
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_USERINFO))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取员工信息
     */
    public void getMemberInfo(String member_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Only member_id is sent, with no brand_id, so the member is picked out by id alone.
        map.put("member_id", member_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_MemberInfo))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取员工列表
     */
    public void getMemberList(String searchtxt, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // Example: getMemberList("张", cb) posts a body with brand_id "9" and searchtxt "张"; the
        // key order in the JSON follows the HashMap, not the order of the put calls.
        map.put("searchtxt", searchtxt);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_MEMBERLIST))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取注册审核列表
     */
    public void getCheckMemberlist(String type, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // type is passed on unchanged; this class does not check its value.
        map.put("type", type);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CHECKMEMBERLIST))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 审核员工
     */
    public void changeMemberStatus(String member_id, String status, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("member_id", member_id);
        map.put("status", status);//1通过 2不通过
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_CHANGE_MEMBERSTATUS))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 修改员工离职状态
     */
    public void changeMemberLeave(String member_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds only member_id and no status value, unlike changeMemberStatus.
        map.put("member_id", member_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_CHANGE_MEMBERLEAVE))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 修改头像
     */
    public void editHeadImg(String headimg, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // headimg is sent as the string the caller gives; this method uploads no image bytes
        // itself.
        map.put("headimg", headimg);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_EDIT_HEADIMG))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取积分排行
     */
    public void getIntegralRanking(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_INTEGRALRANKING))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取门店积分排行
     */
    public void getShopIntegralRanking(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // The body is the same as in getIntegralRanking; only the endpoint constant differs.
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_SHOPINTEGRALRANKING))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 我的信息
     */
    public void getMyMsg(String type, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);//""全部 1、2、3 消息类型
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_MYMSG))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 删除我的信息
     */
    public void delMyMsg(String link_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // link_id is posted to STR_GET_MYDYMSG, and this is the only method in the class that uses
        // that constant.
        map.put("link_id", link_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_MYDYMSG))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取未读消息数
     */
    public void getUnreadMsgCount(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds only brand_id; the count comes back through the callback and is not
        // cached here.
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_UNREADMSGCOUNT))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取客户资料项
     */
    public void getCustomerItem(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CUSTOMERITEM))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 添加客户
     */
    public void addCustomer(String customer_tel, String customer_name, String customer_sex, String adds, List<PostRecordItem> items, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("customer_tel", customer_tel);
        map.put("customer_name", customer_name);
        map.put("customer_sex", customer_sex);//1男 2女
        // adds is sent as given; editCustomer has no matching parameter, so an edit sends no adds
        // key.
        map.put("adds", adds);
        // The entered profile values go in as a List, so ConvertGson writes a nested JSON array.
        map.put("items", items);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_ADD_CUSTOMER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 编辑客户
     */
    public void editCustomer(String customer_id, String customer_tel, String customer_name, String customer_sex, List<PostRecordItem> items, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // Same keys as addCustomer, except that customer_id is added and adds is left out.
        map.put("customer_id", customer_id);
        map.put("customer_tel", customer_tel);
        map.put("customer_name", customer_name);
        map.put("customer_sex", customer_sex);
        map.put("items", items);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_EDIT_CUSTOMER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 根据手机号查客户
     */
    public void checkCustomer(String customer_tel, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // The lookup is keyed by phone number plus brand_id and sends no customer_id, so the
        // caller does not need an id to make it.
        map.put("customer_tel", customer_tel);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_CHECK_CUSTOMER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取意向客户列表
     */
    public void getCustomerList(String level_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // level_id is passed on unchanged; getSonLevelList sends the same pair of keys to its own
        // endpoint.
        map.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CUSTOMERLIST))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 通过客户id获取客户信息
     */
    public void getCustomerInfo(String customer_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds customer_id only, without brand_id.
        map.put("customer_id", customer_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CUSTOMERINFO))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 删除意向客户
     */
    public void delCustomer(String customer_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds customer_id only; the callback learns the outcome, and no local list is
        // updated here.
        map.put("customer_id", customer_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_DEL_CUSTOMER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取下级门店列表
     */
    public void getSonLevelList(String level_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_SONLEVELLIST))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 开启进店记录
     */
    public void customerRecordStart(String num, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // num is passed on as a string; no record_id is kept here, so addCustomerFooter,
        // editCustomerRecord, customerRecordEnd and customerRecordQuit each need it from the
        // caller.
        map.put("num", num);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_CUSTOMER_RECORDSTART))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 进店记录添加浏览的产品或案例
     */
    public void addCustomerFooter(String record_id, List<FootersBean> footers, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Every call posts its own footers list under the given record_id; this class does not
        // merge or remove duplicates across calls.
        map.put("record_id", record_id);
        // Sent as a nested JSON array of {type, id}: type 1 product, 2 case.
        map.put("footers", footers);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_ADD_CUSTOMERFOOTER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 修改进店记录
     */
    public void editCustomerRecord(String record_id, String num, String customer_id, String is_new_customer, List<PostRecordItem> items, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("record_id", record_id);
        // num is sent only by this method and customerRecordStart; customerRecordEnd sends the
        // same customer fields and items but no num.
        map.put("num", num);
        map.put("customer_id", customer_id);
        map.put("is_new_customer", is_new_customer);//1新客户 2老客户
        map.put("items", items);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_EDIT_CUSTOMERRECORD))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 取消进店记录
     */
    public void customerRecordQuit(String record_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // A cancel carries only record_id, with no customer data or items.
        map.put("record_id", record_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_CUSTOMERRECORDQUIT))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 结束进店记录
     */
    public void customerRecordEnd(String record_id, String customer_id, String is_new_customer, String record_remark, String audio_path, List<PostRecordItem> items, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("record_id", record_id);
        map.put("customer_id", customer_id);
        map.put("is_new_customer", is_new_customer);//1新客户 2老客户
        map.put("record_remark", record_remark);
        // audio_path goes into the JSON only as a string, and this method uploads no audio file;
        // record_remark and audio_path are sent by no other method here.
        map.put("audio_path", audio_path);
        map.put("items", items);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_CUSTOMER_RECORDEND))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取进店记录详情
     */
    public void getCustomerRecord(String record_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds record_id only.
        map.put("record_id", record_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CUSTOMERRECORD))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取进店记录列表
     */
    public void getCustomerRecordList(String level_id, String searchtxt, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("level_id", level_id);
        // level_id and searchtxt are both sent every time, even when the caller passes an empty
        // string.
        map.put("searchtxt", searchtxt);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CUSTOMERRECORDLIST))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 根据客户id获得进店记录
     */
    public void getCustomerRecordBytCustomerIDV2(String customer_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The lookup is keyed by customer and sends no brand_id.
        map.put("customer_id", customer_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_CUSTOMERRECORDBYTCUSTOMERIDV2))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取报单种类
     */
    public void getOrderTypeListV2(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds only brand_id; getOrderItemV3 and addOrder each take a type_id string and
        // pass it on unchanged.
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_OrderTypeListV2))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取报单表单项
     */
    public void getOrderItemV3(String type_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // type_id together with brand_id makes up the whole body, so the caller's choice of type
        // alone changes the request.
        map.put("type_id", type_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_OrderItemV3))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 添加报单
     */
    public void addOrder(String level_id, String date, String items, String customer_id, String owner_tel, String customer_name, String customer_tel, String customer_adds, String total_amount, String gathering, String type_id, String remark, String products, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("level_id", level_id);
        map.put("date", date);
        // items and products arrive already converted to JSON strings by the caller, so they go
        // out as strings, not nested arrays.
        map.put("items", items);
        map.put("customer_id", customer_id);
        map.put("owner_tel", owner_tel);
        map.put("customer_name", customer_name);
        map.put("customer_tel", customer_tel);
        map.put("customer_adds", customer_adds);
        // total_amount and gathering are strings, so no rounding or number formatting happens here
        // and the caller's text goes out as it is.
        map.put("total_amount", total_amount);
        map.put("gathering", gathering);
        // type_id is sent here but not by editOrder.
        map.put("type_id", type_id);
        map.put("remark", remark);
        map.put("products", products);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_ADD_ORDER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取报单记录
     */
    public void getOrderListV2(String level_id, String searchtxt, String type, String order_type_id, String mode, String month_txt, String start_date, String end_date, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // Each of the eight filter parameters is put without a check, so every key is always in
        // the body, even for filters the caller leaves empty.
        map.put("level_id", level_id);
        map.put("searchtxt", searchtxt);
        map.put("type", type);
        map.put("order_type_id", order_type_id);
        map.put("mode", mode);
        map.put("month_txt", month_txt);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_OrderListV2))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 根据客户ID获取报单
     */
    public void getOrderListByCustomerID(String customer_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds customer_id only.
        map.put("customer_id", customer_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_ORDERLISTBYCUSTOMERID))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取产品规格
     */
    public void getProductSpec(String searchtxt, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // searchtxt is passed on unchanged along with brand_id.
        map.put("searchtxt", searchtxt);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_ProductSpecO))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取已经输入的产品备注
     */
    public void getProductUserRemark(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds only brand_id.
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_ProductUserRemark))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取报单详情
     */
    public void getOrderInfo(String order_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body holds order_id only.
        map.put("order_id", order_id);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_ORDERINFO))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 修改报单
     */
    public void editOrder(String order_id, String level_id, String date, String items, String customer_id, String owner_tel, String customer_name, String customer_tel, String customer_adds, String total_amount, String gathering, String remark, String products, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // Compared with addOrder, order_id is added and type_id is not sent, so this call carries
        // no order type.
        map.put("order_id", order_id);
        map.put("level_id", level_id);
        map.put("date", date);
        // As in addOrder, items and products are JSON strings made by the caller.
        map.put("items", items);
        map.put("customer_id", customer_id);
        map.put("owner_tel", owner_tel);
        map.put("customer_name", customer_name);
        map.put("customer_tel", customer_tel);
        map.put("customer_adds", customer_adds);
        map.put("total_amount", total_amount);
        map.put("gathering", gathering);
        map.put("remark", remark);
        map.put("products", products);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_EDIT_ORDER))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 我上传的案例
     */
    public void getMyCaseList(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The body names no user, so the only part of the request tied to a user is the
        // Access-User-Token header.
        map.put("brand_id", "9");
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_GET_MYCASELIST))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 问题反馈
     */
    public void addFeedback(String content, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        // content is sent as the caller gives it, with no trimming or length check here.
        map.put("content", content);
        OkGo.post(ApiManager.createRequestURL(ApiServer.STR_ADD_FEEDBACK))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }
}
