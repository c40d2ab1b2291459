/*
 * Sends course requests (list, details, clicks, likes, share text and study progress) as JSON POST
 * bodies to Course_Webapi paths. Each call attaches the stored user token and returns through the
 * caller's AbsCallback.
 */
package com.solbelor.overland_smi.manager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.solbelor.overland_smi.util.ConvertGson;

import java.util.HashMap;
import java.util.Map;

public class CourseManager {

    private static CourseManager ourInstance = null;

    /**
     * Lazily created shared instance with no fields, so requests from any caller behave the same.
     */
    public static CourseManager getInstance() {
        if (null == ourInstance)
            ourInstance = new CourseManager();
        return ourInstance;
    }

    /**
     * 课程列表
     */
    public void getCourseList(String searchtxt, String is_group, AbsCallback absCallback) {
        // brand_id is fixed at "9"; searchtxt and is_group are forwarded as given.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("searchtxt", searchtxt);
        map.put("is_group", is_group);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Course_Webapi/getCourseList")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 课程详情
     */
    public void getCourseInfo(String course_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "9");
        map.put("course_id", course_id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Course_Webapi/getCourseInfo")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 课程点击数
     */
    public void addCourseClick(String id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // Click and like calls send the course id under the key "id".
        map.put("id", id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Course_Webapi/addCourseClick")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 课程点赞
     */
    public void likeCourse(String id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Course_Webapi/likeCourse")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 课程分享
     */
    public void courseShare(String id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // The parameter named id is sent under "course_id", unlike the click and like calls.
        map.put("course_id", id);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Course_Webapi/courseShare")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }

    /**
     * 上传课程学习进度
     */
    public void sendCourseProgess(String course_id, String second, String progess, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("course_id", course_id);
        // second and progess are strings, so they go out as JSON strings, not numbers, and keep
        // the caller's formatting.
        map.put("second", second);
        map.put("progess", progess);
        PostRequest post = OkGo.post(ApiManager.createRequestURL("Course_Webapi/sendCourseProgess")).headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        post.upJson(ConvertGson.toJson(map)).execute(absCallback);
    }
}
