/*
 * Describes one layer of a template: a name, state and is_top strings, a sort number, and two ways
 * to hold products, directly in template_product_no_attr_list or grouped by attribute in
 * template_attr_list. Plain getters cover id, the name and both lists; template_id, state, is_top
 * and sort are reached only through realmGet$.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_TemplateLayerBeanRealmProxyInterface;

/**
 * A layer of a template (TemplateBean.template_layer_list): products without attribute, and
 * attributes holding their own products. Realm model without a primary key.
 */
public class TemplateLayerBean extends RealmObject implements com_solbelor_overland_smi_bean_data_TemplateLayerBeanRealmProxyInterface {
    private int id;
    /**
     * A string while TemplateBean.id is an int, so linking a layer to its template needs a
     * conversion, e.g. 3 against "3".
     */
    private String template_id;
    private String template_layer_name;
    private String state;
    /**
     * is_top is a string here but an int in ProductBean, so shared code must convert.
     */
    private String is_top;
    /**
     * A layer's full product set is this list plus each attribute's list: with 2 products here and
     * attributes holding 3 and 4, the layer offers 9.
     */
    private RealmList<TemplateProductBean> template_product_no_attr_list;
    private RealmList<TemplateAttrBean> template_attr_list;
    /**
     * An int that reads 0 when unset.
     */
    private int sort;

    public int getId() {
        return id;
    }

    public String getTemplate_layer_name() {
        return template_layer_name;
    }

    public RealmList<TemplateProductBean> getTemplate_product_no_attr_list() {
        return template_product_no_attr_list;
    }

    public RealmList<TemplateAttrBean> getTemplate_attr_list() {
        return template_attr_list;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$template_id() {
        return template_id;
    }

    public void realmSet$template_id(String value) {
        this.template_id = value;
    }

    public String realmGet$template_layer_name() {
        return template_layer_name;
    }

    public void realmSet$template_layer_name(String value) {
        this.template_layer_name = value;
    }

    public String realmGet$state() {
        return state;
    }

    public void realmSet$state(String value) {
        this.state = value;
    }

    public String realmGet$is_top() {
        return is_top;
    }

    public void realmSet$is_top(String value) {
        this.is_top = value;
    }

    public RealmList<TemplateProductBean> realmGet$template_product_no_attr_list() {
        return template_product_no_attr_list;
    }

    public void realmSet$template_product_no_attr_list(RealmList<TemplateProductBean> value) {
        this.template_product_no_attr_list = value;
    }

    public RealmList<TemplateAttrBean> realmGet$template_attr_list() {
        return template_attr_list;
    }

    public void realmSet$template_attr_list(RealmList<TemplateAttrBean> value) {
        this.template_attr_list = value;
    }

    public int realmGet$sort() {
        return sort;
    }

    public void realmSet$sort(int value) {
        this.sort = value;
    }
}
