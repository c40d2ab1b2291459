package com.solbelor.overland_smi.bean;

/**
 * A registration awaiting or past review (getCheckMemberlist, and getMemberInfo read for the
 * review screen). ischeck "1" reviewed; types "2" a person.
 */
public class VerifyBean {
    private String id;
    private String name;
    private String realname;
    private String tel;
    private String shop_name;
    private String type_name;
    private String create_time;
    private String ischeck;
    private String types;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getTel() {
        return tel;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getTypes() {
        return types;
    }
}
