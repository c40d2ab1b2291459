/*
 * Links one image path to two RealmLists, the products and the attributes tagged in it. Only
 * realmGet$/realmSet$ accessors exist, so all reads and writes go through those pairs.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseImgBeanRealmProxyInterface;

/**
 * One image of a case (CaseBean.case_img) with the products and attributes shown in it. Realm model
 * without a primary key.
 */
public class CaseImgBean extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseImgBeanRealmProxyInterface {
    private String id;
    private String img_path;
    /**
     * Either list stays null on an unmanaged instance built without it.
     */
    private RealmList<CaseImgProductBean> product_list;
    private RealmList<CaseImgAttrBean> attr_list;

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$img_path() {
        return img_path;
    }

    public void realmSet$img_path(String value) {
        this.img_path = value;
    }

    public RealmList<CaseImgProductBean> realmGet$product_list() {
        return product_list;
    }

    public void realmSet$product_list(RealmList<CaseImgProductBean> value) {
        this.product_list = value;
    }

    public RealmList<CaseImgAttrBean> realmGet$attr_list() {
        return attr_list;
    }

    public void realmSet$attr_list(RealmList<CaseImgAttrBean> value) {
        this.attr_list = value;
    }
}
