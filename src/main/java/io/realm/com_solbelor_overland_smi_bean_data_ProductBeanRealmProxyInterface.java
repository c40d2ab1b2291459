/*
 * Realm accessor pairs for the persisted fields of ProductBean. These cover name and model text,
 * type labels, preview and content text, counters and flags, and video, VR, CAD and HTML content.
 * Four RealmList links lead to images, attributes, parameters and cases. Realm reads and writes a
 * ProductBean's stored state through these methods.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.ProductAttrsBean;
import com.solbelor.overland_smi.bean.data.ProductCaseBean;
import com.solbelor.overland_smi.bean.data.ProductImgBean;
import com.solbelor.overland_smi.bean.data.ProductParamsBean;

public interface com_solbelor_overland_smi_bean_data_ProductBeanRealmProxyInterface {
    /**
     * The id is a primitive int and cannot be null, while the linked ProductCaseBean and
     * ProductImgBean records use string ids.
     */
    public int realmGet$id();
    /**
     * On a managed object, every setter here changes stored data and must run inside a Realm write
     * transaction.
     */
    public void realmSet$id(int value);
    public String realmGet$product_name();
    public void realmSet$product_name(String value);
    public String realmGet$product_name_en();
    public void realmSet$product_name_en(String value);
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
    /**
     * type_id and type_id_str are separate string fields, each with its own accessors.
     */
    public String realmGet$type_id();
    public void realmSet$type_id(String value);
    public String realmGet$type_id_str();
    public void realmSet$type_id_str(String value);
    public String realmGet$type_remark();
    public void realmSet$type_remark(String value);
    public String realmGet$type_name();
    public void realmSet$type_name(String value);
    public String realmGet$type_name_en();
    public void realmSet$type_name_en(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * click_num, sort, is_top and dow_num are ints, while is_fav, status, isback, isVR, isCAD and
     * ischeck are strings. Comparisons must use the matching type.
     */
    public int realmGet$click_num();
    public void realmSet$click_num(int value);
    public String realmGet$otime();
    public void realmSet$otime(String value);
    public String realmGet$is_fav();
    public void realmSet$is_fav(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public int realmGet$is_top();
    public void realmSet$is_top(int value);
    public String realmGet$isback();
    public void realmSet$isback(String value);
    public String realmGet$headimg();
    public void realmSet$headimg(String value);
    public String realmGet$isVR();
    public void realmSet$isVR(String value);
    public String realmGet$isCAD();
    public void realmSet$isCAD(String value);
    public String realmGet$video_path();
    public void realmSet$video_path(String value);
    public String realmGet$VR_url();
    public void realmSet$VR_url(String value);
    public String realmGet$CAD_url();
    public void realmSet$CAD_url(String value);
    public String realmGet$html_content();
    public void realmSet$html_content(String value);
    /**
     * On a managed object these list getters return live lists, so adding or removing entries
     * writes to the realm and needs a write transaction.
     */
    public RealmList<ProductImgBean> realmGet$product_img();
    public void realmSet$product_img(RealmList<ProductImgBean> value);
    public RealmList<ProductAttrsBean> realmGet$attrs();
    public void realmSet$attrs(RealmList<ProductAttrsBean> value);
    public RealmList<ProductParamsBean> realmGet$params();
    public void realmSet$params(RealmList<ProductParamsBean> value);
    public RealmList<ProductCaseBean> realmGet$case_list();
    public void realmSet$case_list(RealmList<ProductCaseBean> value);
    public String realmGet$realname();
    public void realmSet$realname(String value);
    public String realmGet$ischeck();
    public void realmSet$ischeck(String value);
    public int realmGet$dow_num();
    public void realmSet$dow_num(int value);
}
