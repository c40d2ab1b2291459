/*
 * Holds the session user: the access token, profile fields, level and shop flags, and the
 * permissions as guid entries. Only headimg has a setter, so a changed avatar can be written on
 * this object while every other field stays as the login call returned it.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user as the login calls return it; stored as JSON under LoginTag.LOGIN_INFO.
 */
public class LoginBean implements Serializable {
    private String access_user_token;
    private String realname;
    private String headimg;
    private String tel;
    private String jobtitle;
    private String level_id;
    private String level_name;
    private String shop;
    private String is_shop;
    private String is_more_level;
    private List<Permission> permission_list;

    public String getAccess_user_token() {
        return access_user_token;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getTel() {
        return tel;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getShop() {
        return shop;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public String getIs_more_level() {
        return is_more_level;
    }

    public List<Permission> getPermission_list() {
        return permission_list;
    }

    /**
     * Permission is Serializable because the whole LoginBean, list included, is Serializable; each
     * permission carries only its guid.
     */
    public static class Permission implements Serializable {
        private String guid;

        public String getGuid() {
            return guid;
        }
    }
}
