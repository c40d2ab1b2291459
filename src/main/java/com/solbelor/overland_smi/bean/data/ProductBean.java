/*
 * Holds one product's text fields, string flags and int counters together with four child lists of
 * images, attribute groups, parameters and cases, so one stored product carries its whole detail
 * tree. The plain getters and setIs_fav read and write the fields directly, while each field also
 * has a realmGet$/realmSet$ pair from Realm's proxy interface. Renaming, adding or retyping a
 * field changes the Realm schema, which an existing Realm file accepts only through a migration or
 * a reset.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_ProductBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * A product kept offline in Realm, synced by DownService from getProductUpdate. id is the primary
 * key, so a later page with the same id updates the stored product.
 */
public class ProductBean extends RealmObject implements com_solbelor_overland_smi_bean_data_ProductBeanRealmProxyInterface {
    /**
     * Unset, the key is Java's default 0, so two unmanaged products written without an id would
     * both claim key 0.
     */
    @PrimaryKey
    private int id;
    private String product_name;
    /**
     * product_name_en, type_remark, type_name, type_name_en, headimg, video_path, CAD_url,
     * html_content, status, isback, realname, ischeck, click_num, sort, is_top and dow_num have no
     * plain getter; read them with their realmGet$ method.
     */
    private String product_name_en;
    private String model_number;
    /**
     * type_id and type_id_str are both strings, so comparing type_id with an int needs a
     * conversion, e.g. 4 against "4".
     */
    private String type_id;
    private String type_id_str;
    private String type_remark;
    private String type_name;
    private String type_name_en;
    private String preview;
    private String content;
    /**
     * click_num, sort, is_top and dow_num are ints that read 0 when unset, and Realm stores them
     * as non-null integers, so 0 and no value look the same.
     */
    private int click_num;
    private String otime;
    /**
     * A string rather than a boolean, so test it with the constant first, as
     * value.equals(getIs_fav()), which is false for null, while getIs_fav().equals(value) throws a
     * NullPointerException.
     */
    private String is_fav;
    private String status;
    private int sort;
    /**
     * is_top is an int here but a string in TemplateLayerBean, so code handling both must convert,
     * e.g. 1 against "1".
     */
    private int is_top;
    private String isback;
    private String headimg;
    /**
     * isVR and isCAD are strings like is_fav, with the same null rule; VR_url has a plain getter,
     * but CAD_url can only be read through realmGet$CAD_url.
     */
    private String isVR;
    private String isCAD;
    private String video_path;
    private String VR_url;
    private String CAD_url;
    private String html_content;
    /**
     * The four child classes have no primary key, so their rows are reached only through these
     * lists and are not matched by id when a product is written again.
     */
    private RealmList<ProductImgBean> product_img;
    private RealmList<ProductAttrsBean> attrs;
    private RealmList<ProductParamsBean> params;
    private RealmList<ProductCaseBean> case_list;
    private String realname;
    private String ischeck;
    private int dow_num;

    public int getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getModel_number() {
        return model_number;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_id_str() {
        return type_id_str;
    }

    public String getPreview() {
        return preview;
    }

    public String getContent() {
        return content;
    }

    public String getOtime() {
        return otime;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getIsVR() {
        return isVR;
    }

    public String getIsCAD() {
        return isCAD;
    }

    public String getVR_url() {
        return VR_url;
    }

    public RealmList<ProductImgBean> getProduct_img() {
        return product_img;
    }

    public RealmList<ProductAttrsBean> getAttrs() {
        return attrs;
    }

    public RealmList<ProductParamsBean> getParams() {
        return params;
    }

    public RealmList<ProductCaseBean> getCase_list() {
        return case_list;
    }

    public int realmGet$id() {
        return id;
    }

    /**
     * Realm refuses to change the primary key of a stored product, so this setter is only usable
     * on an unmanaged copy.
     */
    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$product_name() {
        return product_name;
    }

    public void realmSet$product_name(String value) {
        this.product_name = value;
    }

    public String realmGet$product_name_en() {
        return product_name_en;
    }

    public void realmSet$product_name_en(String value) {
        this.product_name_en = value;
    }

    public String realmGet$model_number() {
        return model_number;
    }

    public void realmSet$model_number(String value) {
        this.model_number = value;
    }

    public String realmGet$type_id() {
        return type_id;
    }

    public void realmSet$type_id(String value) {
        this.type_id = value;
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

    public int realmGet$sort() {
        return sort;
    }

    public void realmSet$sort(int value) {
        this.sort = value;
    }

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

    public String realmGet$video_path() {
        return video_path;
    }

    public void realmSet$video_path(String value) {
        this.video_path = value;
    }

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

    public String realmGet$html_content() {
        return html_content;
    }

    public void realmSet$html_content(String value) {
        this.html_content = value;
    }

    /**
     * For a managed product Realm returns a live list here, and adding to it needs a write
     * transaction.
     */
    public RealmList<ProductImgBean> realmGet$product_img() {
        return product_img;
    }

    public void realmSet$product_img(RealmList<ProductImgBean> value) {
        this.product_img = value;
    }

    public RealmList<ProductAttrsBean> realmGet$attrs() {
        return attrs;
    }

    public void realmSet$attrs(RealmList<ProductAttrsBean> value) {
        this.attrs = value;
    }

    public RealmList<ProductParamsBean> realmGet$params() {
        return params;
    }

    public void realmSet$params(RealmList<ProductParamsBean> value) {
        this.params = value;
    }

    /**
     * case_list holds ProductCaseBean rows whose id is a string, unlike this class's int id.
     */
    public RealmList<ProductCaseBean> realmGet$case_list() {
        return case_list;
    }

    public void realmSet$case_list(RealmList<ProductCaseBean> value) {
        this.case_list = value;
    }

    public String realmGet$realname() {
        return realname;
    }

    public void realmSet$realname(String value) {
        this.realname = value;
    }

    public String realmGet$ischeck() {
        return ischeck;
    }

    public void realmSet$ischeck(String value) {
        this.ischeck = value;
    }

    public int realmGet$dow_num() {
        return dow_num;
    }

    public void realmSet$dow_num(int value) {
        this.dow_num = value;
    }
}
