/*
 * Carries the three fields a product's case entry needs, id, case_name and preview, each with a
 * plain getter and Realm accessors; no field can be set except through realmSet$.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_ProductCaseBeanRealmProxyInterface;

/**
 * A case that uses a product (ProductBean.case_list). Its id is a string. Realm model without a
 * primary key.
 */
public class ProductCaseBean extends RealmObject implements com_solbelor_overland_smi_bean_data_ProductCaseBeanRealmProxyInterface {
    /**
     * Matching it with an int id such as ProductBean's needs a conversion, e.g. 7 against "7".
     */
    private String id;
    private String case_name;
    private String preview;

    public String getId() {
        return id;
    }

    public String getCase_name() {
        return case_name;
    }

    public String getPreview() {
        return preview;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$case_name() {
        return case_name;
    }

    public void realmSet$case_name(String value) {
        this.case_name = value;
    }

    public String realmGet$preview() {
        return preview;
    }

    public void realmSet$preview(String value) {
        this.preview = value;
    }
}
