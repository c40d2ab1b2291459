package com.solbelor.overland_smi.bean;

/**
 * likeCourse result: the new like total and whether this user now likes the course ("1").
 */
public class CourseLikeBean {
    private String like_count;
    private String is_like;

    public String getLike_count() {
        return like_count;
    }

    public String getIs_like() {
        return is_like;
    }
}
