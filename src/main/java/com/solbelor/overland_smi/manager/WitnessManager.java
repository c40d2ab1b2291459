/*
 * Sends authenticated JSON POST requests for the Witness_Webapi endpoints and hands every reply to
 * the caller's OkGo AbsCallback, so results arrive asynchronously. Each method builds a fresh
 * HashMap of parameters and serializes it with ConvertGson as the request body. It reads the
 * current user token from LoginManager at call time and sends it as the Access-User-Token header.
 * Some endpoints pass ApiServer.OTHER_API to ApiManager.createRequestURL and the rest use its
 * one-argument form. Apart from the shared instance, no state is kept between calls.
 */
package com.solbelor.overland_smi.manager;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.Map;

public class WitnessManager {

    /**
     * Created lazily on the first getInstance call; the class holds no other fields, so every
     * caller shares this one stateless object.
     */
    private static WitnessManager ourInstance = null;

    public static WitnessManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new WitnessManager();
        }
        return ourInstance;
    }

    /**
     * Paged list request. page and limit go as strings; search_title is added only when
     * TextUtils.isEmpty is false, so passing null or "" sends just brand_id, page and limit.
     */
    public void getWitnessList(String page, String limit, String search_title, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("page", page);
        param.put("limit", limit);
        if (!TextUtils.isEmpty(search_title)) {
            param.put("search_title", search_title);
        }
        // This list comes from the OTHER_API base, while getMyWitnessList below sends the same
        // body through the one-argument URL builder.
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getWitnessList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * Same body rules as getWitnessList, including dropping an empty search_title; only the
     * endpoint and the URL builder form differ.
     */
    public void getMyWitnessList(String page, String limit, String search_title, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("page", page);
        param.put("limit", limit);
        if (!TextUtils.isEmpty(search_title)) {
            param.put("search_title", search_title);
        }
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getMyWitnessList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * The body carries only witness_id, with no brand_id, unlike the list and create calls.
     */
    public void witnessGiveUp(String witness_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("witness_id", witness_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/witnessGiveUp"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * Body is witness_id alone; the callback receives the server reply unparsed as a String
     * response.
     */
    public void witnessFav(String witness_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("witness_id", witness_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/witnessFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * Adds brand_id next to witness_id and uses the OTHER_API base, unlike shareWitness, which
     * sends the same two keys to the default base.
     */
    public void getWitnessShareImg(String witness_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("witness_id", witness_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getWitnessShareImg", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    public void shareWitness(String witness_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("witness_id", witness_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/shareWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * The comment text is put as given; nothing here trims it or checks it for emptiness.
     */
    public void WitnessComment(String witness_id, String comment, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("witness_id", witness_id);
        param.put("comment", comment);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/WitnessComment"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * tag_user_id is put unconditionally, so a null value is still a key in the map, while
     * search_title is added only when non-empty.
     */
    public void getTagWitnessList(String page, String limit, String search_title, String tag_user_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("page", page);
        param.put("limit", limit);
        param.put("tag_user_id", tag_user_id);
        if (!TextUtils.isEmpty(search_title)) {
            param.put("search_title", search_title);
        }
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getTagWitnessList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * With an empty or null keyword, only brand_id is sent.
     */
    public void getWitnessTopicList(String keyword, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        if (!TextUtils.isEmpty(keyword)) {
            param.put("keyword", keyword);
        }
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getWitnessTopicList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * Takes no arguments from the caller; the body is only brand_id.
     */
    public void getPushWitnessTopicList(AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getPushWitnessTopicList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    public void addWitnessTopic(String title, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("title", title);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/addWitnessTopic"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * All eight values are put unconditionally as strings, so topic_list and img_list must already
     * be in whatever string form the endpoint expects; the request goes to the OTHER_API base.
     */
    public void addWitness(String content, String address, String topic_list, String img_list,
                           String video_url, String preview, String score_level_user_id, String event_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("content", content);
        param.put("address", address);
        param.put("topic_list", topic_list);
        param.put("img_list", img_list);
        param.put("video_url", video_url);
        param.put("preview", preview);
        param.put("score_level_user_id", score_level_user_id);
        param.put("event_id", event_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/addWitness", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * Body is witness_id alone on the default base.
     */
    public void delWitness(String witness_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("witness_id", witness_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/delWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * report is sent as given together with witness_id; no brand_id is added.
     */
    public void reportWitness(String witness_id, String report, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("witness_id", witness_id);
        param.put("report", report);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/reportWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * Unlike the paged list calls, search_title is put even when null or empty, and no page or
     * limit is sent.
     */
    public void getWitnessFavList(String search_title, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("brand_id", "9");
        param.put("search_title", search_title);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/getWitnessFavList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }

    /**
     * The only list call without brand_id; topic_id, topic_name and type are all put
     * unconditionally beside page and limit.
     */
    public void topicGetWitnessList(String page, String limit, String topic_id, String topic_name, String type, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("topic_id", topic_id);
        param.put("topic_name", topic_name);
        param.put("type", type);
        param.put("page", page);
        param.put("limit", limit);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/topicGetWitnessList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }


    /**
     * The key here is plain "id", not witness_id, so callers must pass the comment's id.
     */
    public void delComment(String id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/delComment"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }


    /**
     * Body is witness_id alone on the default base.
     */
    public void saveWitness(String witness_id, AbsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("witness_id", witness_id);
        OkGo.<String>post(ApiManager.createRequestURL("Witness_Webapi/saveWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(param))
                .execute(callback);
    }


}
