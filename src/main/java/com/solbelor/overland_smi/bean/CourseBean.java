/*
 * Holds one course for display and for like and share updates; type decides which of video_path,
 * content, out_video_link or link carries the course body. Only like_count, is_like and
 * share_count have setters, so a like or share result is written into the same instance while
 * every other field keeps the value it was built with. Being Serializable, the whole object can go
 * into an Intent extra or Bundle.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

/**
 * A course. type: "1" video_path, "2" HTML content, "3" out_video_link, "4" link. The like and
 * share counters are strings; is_like "1" means liked by this user.
 */
public class CourseBean implements Serializable {
    private String id;
    private String title;
    private String preview;
    private String click_num;
    private String like_count;
    /**
     * Pairs with like_count; CourseLikeBean carries the same two fields, so both can be copied
     * from it with the two setters below.
     */
    private String is_like;
    private String share_count;
    private String type;
    private String video_path;
    private String content;
    private String out_video_link;
    private String link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public String getClick_num() {
        return click_num;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getType() {
        return type;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getContent() {
        return content;
    }

    public String getOut_video_link() {
        return out_video_link;
    }

    public String getLink() {
        return link;
    }
}
