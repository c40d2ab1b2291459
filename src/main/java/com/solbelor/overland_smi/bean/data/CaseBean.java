/*
 * Stores one case as a Realm object: scalar fields for owner, type, location, texts, counters and
 * flags, plus RealmLists linking its products, parameters, images, space image groups and
 * attributes. Two sets of accessors sit side by side: plain getters for the fields that screens
 * read, and a realmGet$/realmSet$ pair for every persisted field, which implements the proxy
 * interface. is_fav is the only field with a plain setter.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * A showcase project (case) kept offline in Realm, synced by DownService from getCaseUpdate. id is
 * the primary key, so a later page with the same id updates the stored case.
 */
public class CaseBean extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseBeanRealmProxyInterface {
    /**
     * Realm keeps ids unique: copyToRealm with an existing id throws, while copyToRealmOrUpdate or
     * insertOrUpdate replaces the stored case.
     */
    @PrimaryKey
    private int id;
    /**
     * The fields from user_id through type_name_en have no plain getter; only their realm
     * accessors reach them.
     */
    private String user_id;
    private String realname;
    private String type_id_str;
    private String type_remark;
    private String type_name;
    private String type_name_en;
    private String case_name;
    private String province_name;
    private String city_name;
    private String town_name;
    /**
     * address and city_code, like click_num, status, sort, is_top, isep, headimg, CAD_url and
     * case_img, are also reachable only through realm accessors.
     */
    private String address;
    private String city_code;
    private String preview;
    private String content;
    /**
     * Numeric fields default to 0 when absent, while String fields default to null.
     */
    private int click_num;
    private String otime;
    private String is_fav;
    private String status;
    /**
     * star is an int read by getStar, so a missing value reads as 0 rather than null.
     */
    private int star;
    private int sort;
    private int is_top;
    /**
     * Flags are kept as strings, so checks compare text rather than booleans.
     */
    private String isback;
    private String isep;
    private String headimg;
    private String isVR;
    private String isCAD;
    private String VR_url;
    private String CAD_url;
    /**
     * On an unmanaged instance built from data without these keys, each list stays null.
     */
    private RealmList<CaseProductBean> product_list;
    private RealmList<CaseParamBean> params;
    private RealmList<CaseImgBean> case_img;
    private RealmList<CaseSpaceImgArrt> space_img_group;
    private RealmList<CaseAttrBean> attrs;
    /**
     * Read through getIscheck; like the other flags, it is a string.
     */
    private String ischeck;

    public int getId() {
        return id;
    }

    public String getCase_name() {
        return case_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getTown_name() {
        return town_name;
    }

    public String getContent() {
        return content;
    }

    public String getPreview() {
        return preview;
    }

    public String getOtime() {
        return otime;
    }

    public String getIs_fav() {
        return is_fav;
    }

    /**
     * On a managed case this write needs an open Realm write transaction; on an unmanaged copy it
     * only changes the Java field.
     */
    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public int getStar() {
        return star;
    }

    /**
     * isVR and isCAD are returned as raw strings; compare them as text.
     */
    public String getIsVR() {
        return isVR;
    }

    public String getIsCAD() {
        return isCAD;
    }

    public String getIsback() {
        return isback;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getVR_url() {
        return VR_url;
    }

    /**
     * Plain list getters return the stored RealmList itself; on a managed case, edits to it need a
     * write transaction and change the stored case.
     */
    public RealmList<CaseProductBean> getProduct_list() {
        return product_list;
    }

    public RealmList<CaseParamBean> getParams() {
        return params;
    }

    public RealmList<CaseSpaceImgArrt> getSpace_img_group() {
        return space_img_group;
    }

    public RealmList<CaseAttrBean> getAttrs() {
        return attrs;
    }

    /**
     * From here, each persisted field has a realmGet$/realmSet$ pair that simply reads or writes
     * the field, and the class must keep one method for each that the proxy interface declares.
     */
    public int realmGet$id() {
        return id;
    }

    /**
     * id is the primary key, so Realm refuses to change it on a managed object; set it only before
     * the case is stored.
     */
    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$user_id() {
        return user_id;
    }

    public void realmSet$user_id(String value) {
        this.user_id = value;
    }

    public String realmGet$realname() {
        return realname;
    }

    public void realmSet$realname(String value) {
        this.realname = value;
    }

    public String realmGet$type_id_str() {
        return type_id_str;
    }

    public void realmSet$type_id_str(String value) {
        this.type_id_str = value;
    }

    public String realmGet$type_remark() {
        return type_remark;
    }

    public void realmSet$type_remark(String value) {
        this.type_remark = value;
    }

    public String realmGet$type_name() {
        return type_name;
    }

    public void realmSet$type_name(String value) {
        this.type_name = value;
    }

    public String realmGet$type_name_en() {
        return type_name_en;
    }

    public void realmSet$type_name_en(String value) {
        this.type_name_en = value;
    }

    public String realmGet$case_name() {
        return case_name;
    }

    public void realmSet$case_name(String value) {
        this.case_name = value;
    }

    public String realmGet$province_name() {
        return province_name;
    }

    public void realmSet$province_name(String value) {
        this.province_name = value;
    }

    public String realmGet$city_name() {
        return city_name;
    }

    public void realmSet$city_name(String value) {
        this.city_name = value;
    }

    public String realmGet$town_name() {
        return town_name;
    }

    public void realmSet$town_name(String value) {
        this.town_name = value;
    }

    public String realmGet$address() {
        return address;
    }

    public void realmSet$address(String value) {
        this.address = value;
    }

    public String realmGet$city_code() {
        return city_code;
    }

    public void realmSet$city_code(String value) {
        this.city_code = value;
    }

    public String realmGet$preview() {
        return preview;
    }

    public void realmSet$preview(String value) {
        this.preview = value;
    }

    public String realmGet$content() {
        return content;
    }

    public void realmSet$content(String value) {
        this.content = value;
    }

    public int realmGet$click_num() {
        return click_num;
    }

    public void realmSet$click_num(int value) {
        this.click_num = value;
    }

    public String realmGet$otime() {
        return otime;
    }

    public void realmSet$otime(String value) {
        this.otime = value;
    }

    public String realmGet$is_fav() {
        return is_fav;
    }

    public void realmSet$is_fav(String value) {
        this.is_fav = value;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String value) {
        this.status = value;
    }

    public int realmGet$star() {
        return star;
    }

    public void realmSet$star(int value) {
        this.star = value;
    }

    public int realmGet$sort() {
        return sort;
    }

    public void realmSet$sort(int value) {
        this.sort = value;
    }

    /**
     * is_top is an int, unlike string flags such as isback, so a missing value reads as 0.
     */
    public int realmGet$is_top() {
        return is_top;
    }

    public void realmSet$is_top(int value) {
        this.is_top = value;
    }

    public String realmGet$isback() {
        return isback;
    }

    public void realmSet$isback(String value) {
        this.isback = value;
    }

    public String realmGet$isep() {
        return isep;
    }

    public void realmSet$isep(String value) {
        this.isep = value;
    }

    public String realmGet$headimg() {
        return headimg;
    }

    public void realmSet$headimg(String value) {
        this.headimg = value;
    }

    public String realmGet$isVR() {
        return isVR;
    }

    public void realmSet$isVR(String value) {
        this.isVR = value;
    }

    public String realmGet$isCAD() {
        return isCAD;
    }

    public void realmSet$isCAD(String value) {
        this.isCAD = value;
    }

    /**
     * Reads the same field as getVR_url, so both return one value.
     */
    public String realmGet$VR_url() {
        return VR_url;
    }

    public void realmSet$VR_url(String value) {
        this.VR_url = value;
    }

    public String realmGet$CAD_url() {
        return CAD_url;
    }

    public void realmSet$CAD_url(String value) {
        this.CAD_url = value;
    }

    /**
     * Replaces the whole list reference rather than merging with the current entries.
     */
    public RealmList<CaseProductBean> realmGet$product_list() {
        return product_list;
    }

    public void realmSet$product_list(RealmList<CaseProductBean> value) {
        this.product_list = value;
    }

    public RealmList<CaseParamBean> realmGet$params() {
        return params;
    }

    public void realmSet$params(RealmList<CaseParamBean> value) {
        this.params = value;
    }

    public RealmList<CaseImgBean> realmGet$case_img() {
        return case_img;
    }

    public void realmSet$case_img(RealmList<CaseImgBean> value) {
        this.case_img = value;
    }

    public RealmList<CaseSpaceImgArrt> realmGet$space_img_group() {
        return space_img_group;
    }

    /**
     * Same replace-not-merge behaviour as the other list setters.
     */
    public void realmSet$space_img_group(RealmList<CaseSpaceImgArrt> value) {
        this.space_img_group = value;
    }

    public RealmList<CaseAttrBean> realmGet$attrs() {
        return attrs;
    }

    public void realmSet$attrs(RealmList<CaseAttrBean> value) {
        this.attrs = value;
    }

    public String realmGet$ischeck() {
        return ischeck;
    }

    public void realmSet$ischeck(String value) {
        this.ischeck = value;
    }
}
