/*
 * Holds a product's id, name, model number and preview as strings. Four plain getters read them,
 * and realm accessor pairs read and write the same fields; there are no plain setters.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseProductBeanRealmProxyInterface;

/**
 * A product used in a case (CaseBean.product_list). Its id is a string. Realm model without a
 * primary key.
 */
public class CaseProductBean extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseProductBeanRealmProxyInterface {
    private String id;
    private String product_name;
    private String model_number;
    private String preview;

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getModel_number() {
        return model_number;
    }

    public String getPreview() {
        return preview;
    }

    public String realmGet$id() {
        return id;
    }

    /**
     * The realmSet$ methods are the only way to change these fields from outside.
     */
    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$product_name() {
        return product_name;
    }

    public void realmSet$product_name(String value) {
        this.product_name = value;
    }

    public String realmGet$model_number() {
        return model_number;
    }

    public void realmSet$model_number(String value) {
        this.model_number = value;
    }

    public String realmGet$preview() {
        return preview;
    }

    public void realmSet$preview(String value) {
        this.preview = value;
    }
}
