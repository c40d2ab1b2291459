/*
 * Realm accessor pairs for the persisted fields of CaseBean. These cover identifiers, user and
 * name text, type labels with an _en variant, location and address text, counters and flags,
 * preview, content and media links. Five RealmList links lead to products, parameters, images,
 * grouped space images and attributes. Realm reads and writes a CaseBean's stored state through
 * these getter and setter pairs.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.CaseAttrBean;
import com.solbelor.overland_smi.bean.data.CaseImgBean;
import com.solbelor.overland_smi.bean.data.CaseParamBean;
import com.solbelor.overland_smi.bean.data.CaseProductBean;
import com.solbelor.overland_smi.bean.data.CaseSpaceImgArrt;

public interface com_solbelor_overland_smi_bean_data_CaseBeanRealmProxyInterface {
    /**
     * The id is a primitive int, so unlike the string ids of the linked records it can never be
     * null.
     */
    public int realmGet$id();
    /**
     * On a managed object, every setter here changes stored data and must run inside a Realm write
     * transaction.
     */
    public void realmSet$id(int value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    public String realmGet$realname();
    public void realmSet$realname(String value);
    public String realmGet$type_id_str();
    public void realmSet$type_id_str(String value);
    public String realmGet$type_remark();
    public void realmSet$type_remark(String value);
    public String realmGet$type_name();
    public void realmSet$type_name(String value);
    public String realmGet$type_name_en();
    public void realmSet$type_name_en(String value);
    public String realmGet$case_name();
    public void realmSet$case_name(String value);
    public String realmGet$province_name();
    public void realmSet$province_name(String value);
    public String realmGet$city_name();
    public void realmSet$city_name(String value);
    public String realmGet$town_name();
    public void realmSet$town_name(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$city_code();
    public void realmSet$city_code(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * click_num, star, sort and is_top are ints, while is_fav, status, isback, isep, isVR, isCAD
     * and ischeck are strings. Code that compares them must use the matching type.
     */
    public int realmGet$click_num();
    public void realmSet$click_num(int value);
    public String realmGet$otime();
    public void realmSet$otime(String value);
    public String realmGet$is_fav();
    public void realmSet$is_fav(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public int realmGet$star();
    public void realmSet$star(int value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public int realmGet$is_top();
    public void realmSet$is_top(int value);
    public String realmGet$isback();
    public void realmSet$isback(String value);
    public String realmGet$isep();
    public void realmSet$isep(String value);
    public String realmGet$headimg();
    public void realmSet$headimg(String value);
    public String realmGet$isVR();
    public void realmSet$isVR(String value);
    public String realmGet$isCAD();
    public void realmSet$isCAD(String value);
    public String realmGet$VR_url();
    public void realmSet$VR_url(String value);
    public String realmGet$CAD_url();
    public void realmSet$CAD_url(String value);
    /**
     * Each RealmList pair models a to-many link. On a managed object the getter returns a list
     * backed by the realm, so adding or removing items changes stored data and needs a write
     * transaction.
     */
    public RealmList<CaseProductBean> realmGet$product_list();
    public void realmSet$product_list(RealmList<CaseProductBean> value);
    public RealmList<CaseParamBean> realmGet$params();
    public void realmSet$params(RealmList<CaseParamBean> value);
    public RealmList<CaseImgBean> realmGet$case_img();
    public void realmSet$case_img(RealmList<CaseImgBean> value);
    public RealmList<CaseSpaceImgArrt> realmGet$space_img_group();
    public void realmSet$space_img_group(RealmList<CaseSpaceImgArrt> value);
    public RealmList<CaseAttrBean> realmGet$attrs();
    public void realmSet$attrs(RealmList<CaseAttrBean> value);
    public String realmGet$ischeck();
    public void realmSet$ischeck(String value);
}
