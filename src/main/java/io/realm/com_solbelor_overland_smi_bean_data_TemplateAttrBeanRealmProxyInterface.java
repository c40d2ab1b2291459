/*
 * Declares Realm accessors for a template attribute. An attribute has an int id, the String id of
 * its layer, a name and an ordered list of template products.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.TemplateProductBean;

public interface com_solbelor_overland_smi_bean_data_TemplateAttrBeanRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$template_layer_id();
    public String realmGet$attr_name();
    /**
     * RealmList is Realm's ordered to-many collection, so the products under one attribute keep
     * their order.
     */
    public RealmList<TemplateProductBean> realmGet$template_product_list();
    public void realmSet$id(int value);
    public void realmSet$template_layer_id(String value);
    public void realmSet$attr_name(String value);
    public void realmSet$template_product_list(RealmList<TemplateProductBean> value);
}
