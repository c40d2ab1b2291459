/*
 * Holds the product id, preview and model number for one product in a case image, as three strings
 * reachable only through realm accessor pairs.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseImgProductBeanRealmProxyInterface;

/**
 * A product shown in one case image (CaseImgBean.product_list). Realm model without a primary key.
 */
public class CaseImgProductBean extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseImgProductBeanRealmProxyInterface {
    /**
     * A plain string, not a Realm link, so nothing here ties it to a stored CaseProductBean.
     */
    private String product_id;
    private String preview;
    private String model_number;

    public String realmGet$product_id() {
        return product_id;
    }

    public void realmSet$product_id(String value) {
        this.product_id = value;
    }

    public String realmGet$preview() {
        return preview;
    }

    public void realmSet$preview(String value) {
        this.preview = value;
    }

    public String realmGet$model_number() {
        return model_number;
    }

    public void realmSet$model_number(String value) {
        this.model_number = value;
    }
}
