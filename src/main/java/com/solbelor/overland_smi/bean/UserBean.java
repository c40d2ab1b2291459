/*
 * Serializable user profile whose fields are all strings, including the numeric-looking score and
 * ranking values. The inline comments show sample values, and realname may be null. All members
 * are plain getters and setters with no conversion or validation.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class UserBean implements Serializable {


    private String realname; //": null,
    private String tel;
    private String type_name; //": "普通用户",
    /**
     * integral and integral_ranking are stored as text, such as "0" and "5", so callers must parse
     * them before doing arithmetic or ordering.
     */
    private String integral; //": "0",
    private String integral_ranking; //": "5",
    private String headimg;
    private String level_name;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegral_ranking() {
        return integral_ranking;
    }

    public void setIntegral_ranking(String integral_ranking) {
        this.integral_ranking = integral_ranking;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }
}
