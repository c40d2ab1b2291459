/*
 * Ties an attribute name to the products listed under it, so a template's products under an
 * attribute are reached by walking template, layer, attribute and then product.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_TemplateAttrBeanRealmProxyInterface;

/**
 * A colour/attribute of a template layer (TemplateLayerBean.template_attr_list) with its products.
 * Realm model without a primary key.
 */
public class TemplateAttrBean extends RealmObject implements com_solbelor_overland_smi_bean_data_TemplateAttrBeanRealmProxyInterface {
    /**
     * An int id, while TemplateProductBean.template_attr_id is a string; linking the two needs a
     * conversion, e.g. id 5 matches "5".
     */
    private int id;
    /**
     * Kept as a string while TemplateLayerBean.id is an int, so comparing them needs a conversion.
     */
    private String template_layer_id;
    private String attr_name;
    private RealmList<TemplateProductBean> template_product_list;

    public String getAttr_name() {
        return attr_name;
    }

    public RealmList<TemplateProductBean> getTemplate_product_list() {
        return template_product_list;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$template_layer_id() {
        return template_layer_id;
    }

    public void realmSet$template_layer_id(String value) {
        this.template_layer_id = value;
    }

    public String realmGet$attr_name() {
        return attr_name;
    }

    public void realmSet$attr_name(String value) {
        this.attr_name = value;
    }

    public RealmList<TemplateProductBean> realmGet$template_product_list() {
        return template_product_list;
    }

    public void realmSet$template_product_list(RealmList<TemplateProductBean> value) {
        this.template_product_list = value;
    }
}
