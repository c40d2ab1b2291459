/*
 * Describes one product as placed in a template: names, a product_id, two preview images, a sort
 * number and a list of TemplateProductPriceBean price lines. Plain getters cover product_id, both
 * names and both previews; id, template_attr_id, sort and the price list are reached only through
 * realmGet$.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_TemplateProductBeanRealmProxyInterface;

/**
 * A product that can be placed on a template layer, with its prices. Realm model without a primary
 * key.
 */
public class TemplateProductBean extends RealmObject implements com_solbelor_overland_smi_bean_data_TemplateProductBeanRealmProxyInterface {
    private String id;
    /**
     * A string while TemplateAttrBean.id is an int, so matching a product to its attribute needs a
     * conversion, e.g. "5" against 5.
     */
    private String template_attr_id;
    private String product_name;
    private String alias_name;
    /**
     * To compare this with an int id such as ProductBean's, convert it: Integer.parseInt("42")
     * gives 42, while null, an empty or a non-numeric string throws NumberFormatException.
     */
    private String product_id;
    private String preview;
    private String back_preview;
    private int sort;
    /**
     * Price lines have no primary key, so they exist only inside this product's list and are
     * stored as new rows with it.
     */
    private RealmList<TemplateProductPriceBean> template_product_price_list;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public String getPreview() {
        return preview;
    }

    public String getBack_preview() {
        return back_preview;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$template_attr_id() {
        return template_attr_id;
    }

    public void realmSet$template_attr_id(String value) {
        this.template_attr_id = value;
    }

    public String realmGet$product_name() {
        return product_name;
    }

    public void realmSet$product_name(String value) {
        this.product_name = value;
    }

    public String realmGet$alias_name() {
        return alias_name;
    }

    public void realmSet$alias_name(String value) {
        this.alias_name = value;
    }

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

    public String realmGet$back_preview() {
        return back_preview;
    }

    public void realmSet$back_preview(String value) {
        this.back_preview = value;
    }

    public int realmGet$sort() {
        return sort;
    }

    public void realmSet$sort(int value) {
        this.sort = value;
    }

    public RealmList<TemplateProductPriceBean> realmGet$template_product_price_list() {
        return template_product_price_list;
    }

    public void realmSet$template_product_price_list(RealmList<TemplateProductPriceBean> value) {
        this.template_product_price_list = value;
    }
}
