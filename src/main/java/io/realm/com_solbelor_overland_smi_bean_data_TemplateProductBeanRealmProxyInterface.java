/*
 * Declares Realm accessors for a template product, the entry that both layers and attributes list.
 * A product keeps its names, its attribute id as a String and a linked product id. It also keeps
 * front and back preview strings, an int sort key and an ordered list of price entries.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.TemplateProductPriceBean;

public interface com_solbelor_overland_smi_bean_data_TemplateProductBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$template_attr_id();
    public String realmGet$product_name();
    public String realmGet$alias_name();
    public String realmGet$product_id();
    public String realmGet$preview();
    public String realmGet$back_preview();
    public int realmGet$sort();
    /**
     * Each price entry also stores product_id as a String, the same type as this record's
     * product_id.
     */
    public RealmList<TemplateProductPriceBean> realmGet$template_product_price_list();
    public void realmSet$id(String value);
    public void realmSet$template_attr_id(String value);
    public void realmSet$product_name(String value);
    public void realmSet$alias_name(String value);
    public void realmSet$product_id(String value);
    public void realmSet$preview(String value);
    public void realmSet$back_preview(String value);
    public void realmSet$sort(int value);
    public void realmSet$template_product_price_list(RealmList<TemplateProductPriceBean> value);
}
