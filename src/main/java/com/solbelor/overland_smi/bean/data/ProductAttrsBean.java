/*
 * Models a two-level attribute tree of a product: each group has a name, an img_path and a list of
 * ProductAttrsSattrBean values that carry the same two fields.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_ProductAttrsBeanRealmProxyInterface;

/**
 * An attribute group of a product (ProductBean.attrs) with its values in sattrs. Realm model
 * without a primary key.
 */
public class ProductAttrsBean extends RealmObject implements com_solbelor_overland_smi_bean_data_ProductAttrsBeanRealmProxyInterface {
    private String id;
    /**
     * No plain getter exists for img_path, so reading it takes realmGet$img_path.
     */
    private String img_path;
    private String attr_name;
    /**
     * Values have no primary key, so duplicates are kept: two entries named "red" in sattrs stay
     * as two rows.
     */
    private RealmList<ProductAttrsSattrBean> sattrs;

    public String getAttr_name() {
        return attr_name;
    }

    public RealmList<ProductAttrsSattrBean> getSattrs() {
        return sattrs;
    }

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

    public String realmGet$attr_name() {
        return attr_name;
    }

    public void realmSet$attr_name(String value) {
        this.attr_name = value;
    }

    public RealmList<ProductAttrsSattrBean> realmGet$sattrs() {
        return sattrs;
    }

    public void realmSet$sattrs(RealmList<ProductAttrsSattrBean> value) {
        this.sattrs = value;
    }
}
