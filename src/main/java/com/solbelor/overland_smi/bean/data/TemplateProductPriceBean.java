/*
 * Holds one price line as five strings with no id and no plain getters, so every read goes through
 * realmGet$ and each line is found only through its owning product's list.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_TemplateProductPriceBeanRealmProxyInterface;

/**
 * A price line of a template product (TemplateProductBean.template_product_price_list); all values
 * are strings. Realm model without a primary key.
 */
public class TemplateProductPriceBean extends RealmObject implements com_solbelor_overland_smi_bean_data_TemplateProductPriceBeanRealmProxyInterface {
    /**
     * product_id is a string, like TemplateProductBean.product_id.
     */
    private String product_id;
    /**
     * Arithmetic on these needs parsing first: new BigDecimal("12.50") gives 12.50, while null, an
     * empty or a non-numeric string throws.
     */
    private String single_area;
    private String single_price;
    private String spec;
    private String price;

    public String realmGet$product_id() {
        return product_id;
    }

    public void realmSet$product_id(String value) {
        this.product_id = value;
    }

    public String realmGet$single_area() {
        return single_area;
    }

    public void realmSet$single_area(String value) {
        this.single_area = value;
    }

    public String realmGet$single_price() {
        return single_price;
    }

    public void realmSet$single_price(String value) {
        this.single_price = value;
    }

    public String realmGet$spec() {
        return spec;
    }

    public void realmSet$spec(String value) {
        this.spec = value;
    }

    public String realmGet$price() {
        return price;
    }

    public void realmSet$price(String value) {
        this.price = value;
    }
}
