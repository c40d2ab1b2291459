package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseImgAttrBeanRealmProxyInterface;

/**
 * An attribute tagged on one case image (CaseImgBean.attr_list). Realm model without a primary key.
 */
public class CaseImgAttrBean extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseImgAttrBeanRealmProxyInterface {
    private String id;
    private String attr_name;

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$attr_name() {
        return attr_name;
    }

    public void realmSet$attr_name(String value) {
        this.attr_name = value;
    }
}
